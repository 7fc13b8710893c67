package com.valdetor.lib.vpn.ss.process

import android.content.Context
import com.valdetor.lib.vpn.process.ProcessRunner
import com.valdetor.lib.vpn.ss.config.ServerConfig2
import java.util.Locale

class ShadowsocksProcess internal constructor(private val context: Context) : ProcessRunner() {
    /**
     * Resolves to the app's native library directory, where the package installer places lib*.so
     * files.
     */
    private val binaryPath: String = String.format(
        Locale.ROOT, "%s/%s", context.applicationContext.applicationInfo.nativeLibraryDir, BINARY_FILENAME
    )

    @Synchronized
    fun start(serverConfig: ServerConfig2): Boolean {
        // Each value follows its flag; the timeout is formatted with Locale.ROOT so its digits
        // stay ASCII whatever the device locale.
        val execArgs = listOf(
            binaryPath,
            "-s",
            serverConfig.host,
            "-p",
            serverConfig.port,
            "-k",
            serverConfig.password,
            "-b",
            LOCAL_IP,
            "-l",
            LOCAL_PORT,
            "-m",
            serverConfig.method,
            "-t",
            String.format(Locale.ROOT, "%d", SO_TIMEOUT),
            "-u"
        )

        return startProcess(execArgs, null)
    }

    @Synchronized
    fun stop() {
        stopProcess()
    }

    val localAddress: String?
        @Synchronized get() {
            return if (process != null) {
                String.format(Locale.ROOT, "%s:%s", LOCAL_IP, LOCAL_PORT)
            } else {
                null
            }
        }

    companion object {
        private const val BINARY_FILENAME = "libss-local.so"
        private const val SO_TIMEOUT = 15
        const val LOCAL_IP = "127.0.0.1"

        const val LOCAL_PORT = "9999"
    }
}
