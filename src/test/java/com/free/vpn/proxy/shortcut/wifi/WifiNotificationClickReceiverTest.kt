/*
 * Checks that firing the content intent of the notification raised by joining an open network
 * starts the splash activity as a MAIN, LAUNCHER intent.
 */
package com.free.vpn.proxy.shortcut.wifi

import android.app.NotificationManager
import android.content.Intent
import com.free.vpn.proxy.shortcut.activities.ALSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WifiNotificationClickReceiverTest {
    @Test
    fun clickingTheNotificationOpensTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        joinOpenWifi()
        // Index 0 assumes the join's notification is the first one posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications[0]

        notification.contentIntent.send()
        // Sending the pending intent only queues its work; idling runs it, so the started activity
        // is recorded.
        ShadowLooper.idleMainLooper()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(ALSplashActivity::class.java.name, started.component!!.className)
        assertEquals(Intent.ACTION_MAIN, started.action)
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER))
    }
}
