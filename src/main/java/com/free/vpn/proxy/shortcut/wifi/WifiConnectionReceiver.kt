/*
 * Listens for network state changes. When a connection comes up, it finds the matching configured
 * network to learn its security type and passes the connection to WifiNotifier. register installs
 * a single application-level receiver, and onReceive drops sticky replays and connected events
 * that arrive within 500 ms of the previous one.
 */
package com.free.vpn.proxy.shortcut.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.free.vpn.proxy.shortcut.utils.WifiSecurityHelper
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.None
import com.zalvilor.commonlibrary.Some
import com.zalvilor.commonlibrary.util.Logger

class WifiConnectionReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Holds the registered receiver. Because it is never cleared, every register call after
         * the first does nothing.
         */
        private var instance: WifiConnectionReceiver? = null

        fun register() {
            if (instance == null) {
                instance = WifiConnectionReceiver()
                val intentFilter = IntentFilter()
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                AppContext.getApplication().registerReceiver(instance, intentFilter)
                Some(intentFilter)
            } else {
                None
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The sticky broadcast delivered at registration reports the existing state rather than a
        // new connection, so it is ignored.
        if (isInitialStickyBroadcast || intent == null) {
            return
        }
        val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            ?: return
        when (networkInfo.isConnected) {
            true -> {
                // Only connected events go through the throttle, so disconnect events never update
                // lastCheckTime.
                if (isWithinThrottle()) {
                    return
                }
                val wifiManager =
                    AppContext.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
                val connectionInfo = wifiManager.connectionInfo
                // If the configured network list is null, nothing is shown. The security type
                // comes from the configured entry whose networkId equals the current connection's.
                wifiManager.configuredNetworks?.forEach {
                    if (connectionInfo.networkId == it.networkId) {
                        Logger.logDebugWithTag(
                            "wifi_notification",
                            "networkId:" +
                                    connectionInfo.networkId +
                                    " ,  ssid:" +
                                    connectionInfo.ssid +
                                    "  , security: " +
                                    WifiSecurityHelper.getSecurityType(it)
                        )
                        WifiNotifier().showNotification(connectionInfo, WifiSecurityHelper.getSecurityType(it))
                    }
                }
                Some(Unit)
            }
            else -> None
        }
    }

    /**
     * Starts at zero, so the first connected event is far more than 500 ms later and is never
     * throttled.
     */
    private var lastCheckTime: Long = 0

    // Returns true when called again within throttleTime ms of the previous call.
    private fun isWithinThrottle(throttleTime: Long = 500L): Boolean {
        // lastCheckTime is refreshed even when the call is throttled. With events at 0, 300 and
        // 700 ms, both later ones are suppressed, because each 300 and 400 ms gap is measured from
        // the previous event.
        val isThrottled = System.currentTimeMillis() - lastCheckTime <= throttleTime
        lastCheckTime = System.currentTimeMillis()
        Logger.logErrorWithTag("wifi_notification", "$isThrottled")
        return isThrottled
    }
}
