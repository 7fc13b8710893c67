/*
 * Builds the state a Wi-Fi receiver reads when a network comes up: a saved open network,
 * connection info pointing at it and a CONNECTED network info. It then delivers the broadcast by
 * hand and drains the main looper, so any notification the receiver posts exists on return.
 */
package com.free.vpn.proxy.shortcut.wifi

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.free.vpn.proxy.shortcut.utils.AppConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.util.concurrent.TimeUnit

/**
 * Joins an open network and hands the system's "connected" broadcast to a Wi-Fi receiver, with the
 * app installed long enough ago (9 h) for the notification policy.
 */
fun joinOpenWifi() {
    val app = RuntimeEnvironment.getApplication()
    AppConfig.setFirstInstall(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(9))
    val wifi = app.getSystemService(WifiManager::class.java)
    // SSIDs are quoted, as WifiConfiguration and WifiInfo keep them; the id from addNetwork ties
    // the connection info to this configuration.
    val networkId = wifi.addNetwork(WifiConfiguration().apply { SSID = "\"cafe\"" })
    val info = ShadowWifiInfo.newInstance()
    shadowOf(info).setNetworkId(networkId)
    shadowOf(info).setSSID("\"cafe\"")
    shadowOf(wifi).setConnectionInfo(info)
    val connected = ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
    )
    WifiConnectionReceiver().onReceive(
        app, Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected)
    )
    ShadowLooper.idleMainLooper()
}
