/*
 * Owns at most one child process: starting a new one destroys the previous one, and a start counts
 * as successful only if the process is still alive 250 ms after launch.
 */
package com.valdetor.lib.vpn.process

import com.zalvilor.commonlibrary.util.Logger

open class ProcessRunner {
    var process: Process? = null
        private set

    /**
     * exitValue throws while the process runs, so the exception means alive; a null process
     * returns false.
     */
    private fun isRunning(): Boolean {
        return try {
            process?.exitValue()
            false
        } catch (e: IllegalThreadStateException) {
            true
        }
    }

    protected fun startProcess(
        commands: List<String>, environment: Map<String, String>? = null,
        processBuilderCallback: Function1<ProcessBuilder, Unit>? = null
    ): Boolean {
        return try {
            stopProcess()

            val pb = ProcessBuilder(commands)
            if (environment != null) {
                pb.environment().putAll(environment)
            }

            // Runs after the environment map is applied, so the callback can adjust environment
            // and redirects last.
            if (processBuilderCallback != null) {
                processBuilderCallback.invoke(pb)
            }

            process = pb.start()

            // Gives a process that exits at once time to do so, so that its start reports false.
            Thread.sleep(250);

            isRunning()
        } catch (ex: Exception) {
            Logger.logDebugWithTag("", "start process failed : " + ex.message)
            false
        }
    }

    @Synchronized
    protected fun stopProcess() {
        if (process != null) {
            // destroy does not wait for exit; the reference is cleared immediately.
            process!!.destroy()
            process = null
        }
    }
}
