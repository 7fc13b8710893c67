/*
 * Fakes a connected Wi-Fi network through the shadow ConnectivityManager, with the policy accepted
 * and the stored last SSID reset. It then broadcasts a connectivity change and idles the main
 * looper so the receiver has run. The test expects a notification under id 201 whose content
 * intent opens VpnMainActivity.
 */
package com.free.vpn.proxy.shortcut.receiver

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.free.vpn.proxy.shortcut.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkStateChangedReceiverTest {

    @Test
    fun joiningNewWifiShowsNotificationThatOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        AppConfig.setPrivacyPolicyAccepted(true)
        AppConfig.setLastConnectedSsid("")
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // getNotification returns null when nothing was posted under id 201, so the next line
        // would then fail with NullPointerException.
        val notification = shadowOf(manager).getNotification(201)
        // Sending the PendingIntent makes Robolectric record the activity start on the
        // application, where the next line reads it.
        notification.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.free.vpn.proxy.shortcut.activities.VpnMainActivity", opened.component!!.className)
    }
}
