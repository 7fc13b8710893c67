/*
 * Drives one Shadowsocks VPN session: connect starts the local proxy, optionally probes the
 * server, then brings up the VPN interface and routes it into the proxy, reporting through a
 * VpnCallback. connectionId is the shared state marking the active session; it is set before the
 * task starts and cleared on any failure or disconnect. tearDown undoes the three layers in order,
 * and storeConnection persists the active id and config together with a status code.
 */
package com.valdetor.lib.vpn.ss.vpn

import io.reactivex.functions.Consumer
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.utils.ObservableTasks
import com.valdetor.lib.vpn.VpnCallback
import com.valdetor.lib.vpn.VpnProfile
import com.valdetor.lib.vpn.VpnService
import com.valdetor.lib.vpn.ss.config.ServerConfig2
import com.valdetor.lib.vpn.ss.process.ShadowsocksConnectivity
import com.valdetor.lib.vpn.ss.process.ShadowsocksProcess
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import org.json.JSONException
import org.json.JSONObject

class ShadowsocksVpnManager internal constructor(private val service: VpnService, private val executorService: ExecutorService) {
    private val tunnel: TunnelController = TunnelController(service)
    private val shadowsocks: ShadowsocksProcess = ShadowsocksProcess(service)
    /**
     * Id of the session currently owned; null means idle. It is written both on the caller's
     * thread and inside the task given to runAsync.
     */
    private var connectionId: String? = null
    private val store: ConnectionStore = ConnectionStore(service)

    /**
     * True only when some session is recorded and its id differs from the argument; a null
     * recorded id gives false.
     */
    fun isOtherConnectionActive(connectionId: String): Boolean {
        return connectionId != this.connectionId && this.connectionId != null
    }

    fun connect(connectionId: String, config: VpnProfile, withTunnel: Boolean, callback: VpnCallback?) {
        // Same id as the active session: report success at once without restarting anything.
        if (connectionId == this.connectionId) {
            callback?.onSuccess()
        } else {
            // When a session was already up, its VPN interface is reused: once the proxy restarts
            // with the new config, the task returns without calling establishVpn again.
            val wasActive = this.connectionId != null
            this.connectionId = connectionId
            ObservableTasks.runAsync(Callable {
                val startResult = startTunnel(
                        config.settings,
                        withTunnel
                    )
                if (startResult == ConnectResult.NO_ERROR && wasActive) {
                    return@Callable ConnectResult.NO_ERROR
                }
                if (startResult == ConnectResult.NO_ERROR) {

                    // The tunnel is wired to the proxy's local address only after the VPN
                    // interface is established; a false result or a thrown connect falls through
                    // to teardown.
                    if (tunnel.establishVpn(config, AppContext.appName)) {
                        try {
                            tunnel.connectTunnel(shadowsocks.localAddress)
                            return@Callable ConnectResult.NO_ERROR
                        } catch (e: Exception) {
                            Logger.logWarnWithTag("shadowsocks", "Failed to connect the tunnel :" + e.message)
                        }
                    }
                    // Clearing connectionId lets a later connect with the same id retry instead of
                    // being answered as already connected.
                    tearDown()
                    this.connectionId = null
                    return@Callable ConnectResult.VPN_START_FAILURE

                } else {
                    tearDown()
                    this.connectionId = null
                    return@Callable ConnectResult.SHADOWSOCKS_START_FAILURE
                }
            },
                ConnectSuccessHandler(callback),
                ConnectErrorHandler(callback)
            )
        }
    }

    /**
     * Returns SHADOWSOCKS_START_FAILURE unless the process starts; with withTunnel false a started
     * process counts as NO_ERROR without any server probes.
     */
    private fun startTunnel(config: ServerConfig2, withTunnel: Boolean): ConnectResult {
        var result = ConnectResult.SHADOWSOCKS_START_FAILURE
        try {
            if (!shadowsocks.start(config)) {
                Logger.logWarnWithTag("shadowsocks", "Failed to start Shadowsocks.")
            } else result = if (withTunnel) {
                checkServer(
                    "127.0.0.1",
                    ShadowsocksProcess.LOCAL_PORT.toInt(),
                    config.host,
                    config.port.toInt()
                )
            } else {
                ConnectResult.NO_ERROR
            }
        } catch (e: JSONException) {
            Logger.logWarnWithTag("shadowsocks", "Failed to parse the Shadowsocks config : " + e.message)
        }
        return result
    }

    /**
     * Runs the three probes in parallel on executorService and folds their outcomes into one
     * ConnectResult.
     */
    private fun checkServer(localHost: String, localPort: Int, serverHost: String, serverPort: Int): ConnectResult {
        var result: ConnectResult
        val udpForwardingTask = UdpForwardingCheck(localHost, localPort)
        val reachabilityTask = ReachabilityCheck(serverHost, serverPort)
        val credentialsTask = CredentialsCheck(localHost, localPort)

        try {
            val udpForwarding = executorService.submit(udpForwardingTask)
            val reachability: Future<Boolean> = executorService.submit(reachabilityTask)
            val credentials = executorService.submit(credentialsTask)

            // Short-circuit if UDP forwarding is enabled
            if (udpForwarding.get()) {
                result = ConnectResult.NO_ERROR
            } else {
                // Waits for the other two probes only when UDP forwarding failed, so the log
                // reports both outcomes.
                val reachable = reachability.get()
                val credValid = credentials.get()
                val msg = String.format(Locale.ROOT,
                    "Server connectivity: UDP forwarding disabled, server %s, creds. %s",
                    if (reachable) "reachable" else "unreachable",
                    if (credValid) "valid" else "invalid"
                )
                Logger.logInfo("shadowsocks", msg)
                // Valid credentials mean the server works but lacks UDP relay. Example:
                // reachable=true, credValid=false gives INVALID_SERVER_CREDENTIALS; both false
                // gives SERVER_UNREACHABLE.
                result = if (credValid) {
                    ConnectResult.UDP_RELAY_NOT_ENABLED
                } else if (reachable) {
                    ConnectResult.INVALID_SERVER_CREDENTIALS
                } else {
                    ConnectResult.SERVER_UNREACHABLE
                }
            }
        } catch (e: Exception) {
            // Any failure from submit or get, such as an ExecutionException wrapping a probe's
            // exception, is reported as an unreachable server.
            result = ConnectResult.SERVER_UNREACHABLE
            Logger.logWarnWithTag("shadowsocks", "Failed to execute server connectivity tests : " + e.message)
        }

        return result
    }

    /**
     * Stops the proxy first, then detaches the tunnel, then removes the VPN interface.
     */
    private fun tearDown() {
        shadowsocks.stop()
        tunnel.disconnectTunnel()
        tunnel.tearDownVpn()
    }

    fun disconnect() {
        tearDown()
        connectionId = null
        // Status code 9 is written even when nothing was connected.
        store.updateStatus(9L)
    }

    /**
     * Disconnects unconditionally; the return value only tells whether the given id was the active
     * session.
     */
    fun disconnectIfMatches(connectionId: String): Boolean {
        val wasActive = connectionId == this.connectionId
        disconnect()
        return wasActive
    }

    fun storeConnection(config: ServerConfig2) {
        Logger.logInfo("shadowsocks", "Storing active connection.")
        val connection = JSONObject()

        try {
            // With a null connectionId, org.json's put drops the id key.
            connection.put("id", connectionId)
                .put("config", config.toJson())

            store.saveConnection(connection)
        } catch (e: JSONException) {
            Logger.logWarnWithTag("shadowsocks", "Failed to store JSON connection data " + e.message)
        }

        // Status 7 is written even when building or saving the JSON failed.
        store.updateStatus(7L)
    }

    /**
     * Probes through the local proxy address rather than the remote server.
     */
    private class UdpForwardingCheck  constructor(private val host: String,private val port: Int) : Callable<Boolean> {
        @Throws(Exception::class)
        override fun call(): Boolean {
            return check()
        }

         fun check(): Boolean {
            return ShadowsocksConnectivity.isUdpForwardingEnabled(host, port)
        }
    }

    /**
     * Unlike the other two probes, this one targets the remote server directly.
     */
    private class ReachabilityCheck   constructor(private val host: String,private val port: Int) : Callable<Boolean> {
        @Throws(Exception::class)
        override fun call(): Boolean {
            return check()
        }

        private fun check(): Boolean {
            return ShadowsocksConnectivity.isServerReachable(host, port)
        }
    }

    private class CredentialsCheck  constructor(private val host: String,private val port: Int) : Callable<Boolean> {
        @Throws(Exception::class)
        override fun call(): Boolean {
            return check()
        }

        private fun check(): Boolean {
            return ShadowsocksConnectivity.validateServerCredentials(host, port)
        }
    }

    /**
     * Maps NO_ERROR to onSuccess and any other result to onError with that result.
     */
    private class ConnectSuccessHandler   constructor(private val callback: VpnCallback?) : Consumer<ConnectResult> {
        @Throws(Exception::class)
        override fun accept(result: ConnectResult) {
            if (result == ConnectResult.NO_ERROR) {
                callback?.onSuccess()
            } else {
                callback?.onError(result)
            }
        }
    }

    /**
     * Any exception thrown by the connect task is reported as SHADOWSOCKS_START_FAILURE.
     */
    private class ConnectErrorHandler  constructor(private val callback: VpnCallback?) : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            callback?.onError(ConnectResult.SHADOWSOCKS_START_FAILURE)
        }
    }
}
