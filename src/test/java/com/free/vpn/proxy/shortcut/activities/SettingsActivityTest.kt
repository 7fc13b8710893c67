/*
 * Checks that the settings notification switch controls the open-Wi-Fi notification: after the
 * first click joinOpenWifi posts nothing, and after the second it posts one. The test relies on
 * the switch starting in the on position.
 */
package com.free.vpn.proxy.shortcut.activities

import android.app.NotificationManager
import com.free.vpn.proxy.shortcut.wifi.joinOpenWifi
import kotlinx.android.synthetic.main.al_activity_settings.notification_switch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @Test
    fun switchOffStopsTheWifiNotificationAndOnLetsItShow() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))

        activity.notification_switch.performClick()
        joinOpenWifi()
        assertEquals(0, notifications.allNotifications.size)

        activity.notification_switch.performClick()
        joinOpenWifi()
        // One, not two, because the join made while the switch was off posted nothing.
        assertEquals(1, notifications.allNotifications.size)
    }
}
