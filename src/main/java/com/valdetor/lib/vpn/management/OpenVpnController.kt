/*
 * Launches an OpenVPN process together with its management channel. startVpn works in the
 * background: it binds a filesystem local socket and hands it to a ManagementThread. It then
 * starts the native binary with the config text as its argument. A false result or an error
 * reaches the callback as VPN_START_FAILURE. stopVpn cancels a pending start, kills the process
 * and shuts the management thread down.
 */
package com.valdetor.lib.vpn.management

import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.utils.CompressedStringDecoder
import com.valdetor.lib.utils.ObservableTasks
import com.valdetor.lib.vpn.VpnCallback
import com.valdetor.lib.vpn.VpnConfig
import com.valdetor.lib.vpn.VpnService
import com.valdetor.lib.vpn.process.ProcessRunner
import com.valdetor.lib.vpn.ss.vpn.ConnectResult
import io.reactivex.disposables.Disposable
import java.io.IOException

class OpenVpnController(val service: VpnService) : ProcessRunner() {
    companion object {
        private val libSuffix = CompressedStringDecoder.decodeString("")
    }

    private var managementThread: ManagementThread? = null
    private var starting: Disposable? = null

    private var socketName: String? = CompressedStringDecoder.decodeString("")

    fun startVpn(serverConfig: VpnConfig, callback: VpnCallback?) {
        Logger.logDebugWithTag("", "start init openvpn")
        starting = ObservableTasks.runAsync({
            // Two bind attempts, with a 50 ms pause after each failure.
            val serverSocket = bindSocket(2)
            if (serverSocket != null) {
                managementThread = ManagementThread(
                    service,
                    serverConfig,
                    serverSocket
                )
                managementThread!!.start()
                // The thread is started before the process; this Boolean becomes the task result
                // checked below.
                startOpenVpn(serverConfig.configText)
            } else {
                Logger.logWarnWithTag("", "open interface failed")
                // A null socket yields false, which the result handler reports as a start failure.
                false
            }
        }, {
            // Only a false result is reported; success is silent here.
            if (!it) {
                callback?.onError(ConnectResult.VPN_START_FAILURE)
            }
        }, { i ->
            callback?.onError(ConnectResult.VPN_START_FAILURE)
        })
    }

    @Synchronized
    private fun startOpenVpn(arg: String): Boolean {
        // Native binaries are expected in the lib directory beside the app's files directory.
        val vpnBasePath = service.filesDir.parentFile.absolutePath + "/lib"
        val command = arrayListOf(vpnBasePath + libSuffix, arg)
        return startProcess(command, null) {
            val environment = it.environment()
            // Appends the lib directory to any existing value, e.g. "/a" becomes "/a:<base>/lib",
            // so the binary finds its shared libraries.
            environment["LD_LIBRARY_PATH"] =
                when (environment["LD_LIBRARY_PATH"]) {
                    null -> vpnBasePath
                    else -> environment["LD_LIBRARY_PATH"] + ":" + vpnBasePath
                }
            // Merges the process's stderr into its stdout.
            it.redirectErrorStream(true)
        }
    }

    fun stopVpn() {
        // A start still under way reports nothing once stopped.
        starting?.dispose()
        stopProcess()
        managementThread?.shutdown()
    }

    private fun bindSocket(attempts: Int): LocalServerSocket? {
        // The socket file lives in the app cache directory.
        val socketPath: String = service.cacheDir.absolutePath + "/" + socketName //用于和openvpn服务交互状态的本地Socket
        val serverSocket =
            LocalSocket()

        for (i in 0 until attempts) {
            if (!serverSocket.isConnected) {
                try {
                    serverSocket.bind(
                        LocalSocketAddress(
                            socketPath,
                            LocalSocketAddress.Namespace.FILESYSTEM
                        )
                    )
                } catch (ignored: IOException) {
                    try {
                        Thread.sleep(50)
                    } catch (ignored: InterruptedException) {
                    }
                }
            }
        }

        try {
            // Wraps the bound descriptor as a listening server socket; an IOException here returns
            // null.
            val fileDescriptor = serverSocket.fileDescriptor //文件描述符
            val localServerSocket =
                LocalServerSocket(fileDescriptor)
            return localServerSocket
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return null
    }
}
