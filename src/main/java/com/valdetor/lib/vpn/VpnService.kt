/*
 * Android VPN service that takes connect requests from bound clients and hands each one to one of
 * two engines: a ConfigConnectRequest goes to OpenVpnController and a ProfileConnectRequest goes
 * to ShadowsocksVpnManager. Progress is published to the shared StatusDispatcher as numeric codes
 * from VpnState's table. Disconnect, permission revocation, connection errors and destruction all
 * go through teardown, which stops both engines and removes the foreground notification.
 */
package com.valdetor.lib.vpn

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.vpn.events.StatusDispatcher
import com.valdetor.lib.vpn.management.OpenVpnController
import com.valdetor.lib.vpn.ss.vpn.ConnectResult
import com.valdetor.lib.vpn.ss.vpn.ShadowsocksVpnManager
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

/**
 * VPN 服务
 * 功能：连接、断开、网络监听、错误处理
 */

class VpnService : android.net.VpnService() {

    companion object

    /**
     * This is the profile engine; onCreate builds it with the shared executor, and
     * startProfileConnection rebuilds it when it is null.
     */
    private var tunnel: ShadowsocksVpnManager? = null
    /**
     * This is the config engine; it is created on the first config connect and reused after that.
     */
    private var connectionManager: OpenVpnController? = null
    private var notificationBuilder: Notification.Builder? = null
    private var profileName: String = "default"
    private val localBinder = LocalBinder()
    // 状态码与 VpnState 命令表一致（如 1 = WAIT，7 = CONNECTED，9 = EXITING）
    val statusHolder: StatusDispatcher = StatusDispatcher.getInstanceLazy()
    /**
     * Fixed pool of five threads handed to the profile engine; it is held as a Lazy so onDestroy
     * can check isInitialized before shutting it down.
     */
    private val executorServiceLazy = lazy {
        Executors.newFixedThreadPool(5) as ThreadPoolExecutor
    }
    private val networkConnectivityMonitor by lazy { NetworkMonitor() }

    inner class LocalBinder : Binder() {
        fun getService(): VpnService = this@VpnService
    }

    override fun onCreate() {
        super.onCreate()
        tunnel = ShadowsocksVpnManager(this, executorService)
    }

    /**
     * The system binds with SERVICE_INTERFACE and must receive the platform binder. Any other bind
     * gets localBinder, through which in-app clients reach connect and disconnect.
     */
    override fun onBind(intent: Intent): IBinder? {
        return if (intent.action == android.net.VpnService.SERVICE_INTERFACE) {
            super.onBind(intent)
        } else {
            localBinder
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.logInfo("VpnServiceBACK", String.format(Locale.ROOT, "Starting VPN service: %s", intent))

        val response = super.onStartCommand(intent, flags, startId)

        intent?.let {
            val cancelFlag = it.getBooleanExtra("autostart", false)
            val startedBySystem = android.net.VpnService.SERVICE_INTERFACE == it.action
        }

        return response
    }

    /**
     * Called when VPN permission is withdrawn; it stops both engines and then publishes 9
     * (EXITING).
     */
    override fun onRevoke() {
        super.onRevoke()
        teardown()
        statusHolder.updateStatus(9L)
    }

    /**
     * Publishes 1 (WAIT) and then dispatches on the request's class. A request of any other
     * VpnRequest type starts nothing and leaves the status at 1. requirePing reaches only the
     * profile path.
     */
    fun connect(config: VpnRequest<*>, requirePing: Boolean = false) {
        Logger.logInfo("VpnServiceBACK", String.format(Locale.ROOT, "Starting connection %s.", profileName))
        statusHolder.updateStatus(1L)

        if (config is ProfileConnectRequest) {
            startProfileConnection(profileName, config.payload, requirePing)
        } else if (config is ConfigConnectRequest) {
            startVpnWithConfig(config.payload)
        }
    }

    private fun startVpnWithConfig(config: VpnConfig) {
        // Stops any running config or profile connection before the controller starts a new one.
        teardown()
        if (connectionManager == null) {
            connectionManager = OpenVpnController(this)
        }

        val manager = connectionManager!!
        // A success changes no status here, and errors go through onConnectionError.
        manager.startVpn(config, object : VpnCallback {
            override fun onSuccess() {
                // No action needed
            }

            override fun onError(errorCode: ConnectResult) {
                onConnectionError(errorCode)
            }
        })
    }

    /**
     * Unlike the config path, this path does not call teardown. If the tunnel reports an active
     * connection other than profileName, it publishes 9 and drops the notification before
     * connecting.
     */
    private fun startProfileConnection(profileName: String, profile: VpnProfile, requirePing: Boolean) {
        if (tunnel == null) {
            tunnel = ShadowsocksVpnManager(this, executorService)
        }

        val manager = tunnel!!
        if (manager.isOtherConnectionActive(profileName)) {
            statusHolder.updateStatus(9L)
            stopForegroundNotification()
        }

        manager.connect(profileName, profile, requirePing, object : VpnCallback {
            override fun onSuccess() {
                // Only a successful connect publishes 7 (CONNECTED) and stores the profile's
                // settings through the tunnel.
                statusHolder.updateStatus(7L)
                manager.storeConnection(profile.settings)
            }

            override fun onError(errorCode: ConnectResult) {
                onConnectionError(errorCode)
            }
        })
    }

    fun disconnect() {
        teardown()
        statusHolder.updateStatus(9L)
    }

    fun createVpnBuilder(): Builder {
        return Builder()
    }

    /**
     * Any engine error stops both engines and publishes 8.
     */
    private fun onConnectionError(error: ConnectResult) {
        teardown()
        statusHolder.updateStatus(8L)
    }

    override fun onDestroy() {
        super.onDestroy()
        teardown()
        statusHolder.updateStatus(9L)
        // The isInitialized check avoids creating a pool only to shut it down.
        if (executorServiceLazy.isInitialized()) {
            executorService.shutdown()
        }
    }

    /**
     * Each step is null-safe, so teardown works even before either engine exists. The tunnel is
     * disconnected only when its connection matches profileName.
     */
    private fun teardown() {
        connectionManager?.stopVpn()
        tunnel?.disconnectIfMatches(profileName)
        stopForegroundNotification()
    }

    private fun stopForegroundNotification() {
        // Passing true also removes the notification.
        stopForeground(true)
        notificationBuilder = null
    }

    private val executorService: ThreadPoolExecutor
        get() = executorServiceLazy.value

    /**
     * Maps network changes to status codes. A connected network publishes 7 and, on M and later,
     * becomes the VPN's underlying network. A lost network publishes 2 (RECONNECTING) only when no
     * connected active network remains.
     */
    private inner class NetworkMonitor : ConnectivityManager.NetworkCallback() {
        private val connectivityManager: ConnectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        override fun onAvailable(network: Network) {
            // getNetworkInfo can return null for a network that is already gone, so the state
            // check is null-safe and the log may show null.
            val networkInfo = connectivityManager.getNetworkInfo(network)
            Logger.logInfo("VpnServiceBACK", String.format(Locale.ROOT, "Network available: %s", networkInfo))

            if (networkInfo?.state == NetworkInfo.State.CONNECTED) {
                statusHolder.updateStatus(7L)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setUnderlyingNetworks(arrayOf(network))
                }
            }
        }

        override fun onLost(network: Network) {
            val networkInfo = connectivityManager.getNetworkInfo(network)
            Logger.logInfo("VpnServiceBACK", String.format(Locale.ROOT, "Network lost: %s", networkInfo))

            val activeNetwork = connectivityManager.activeNetworkInfo
            if (activeNetwork == null || activeNetwork.state != NetworkInfo.State.CONNECTED) {
                statusHolder.updateStatus(2L)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Passing null lets the system fall back to its default network for the VPN's
                    // traffic.
                    setUnderlyingNetworks(null)
                }
            }
        }
    }
}
