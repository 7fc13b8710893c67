/*
 * Starts the messaging service with a push intent that carries a title and an action, then sends
 * the content intent of the one notification it posted. The test expects the splash screen to open
 * and, once set up from that same intent, to set NavTargets.currentScreen to the action's value.
 * single() fails if the service posted no notification or more than one.
 */
package com.free.vpn.proxy.shortcut.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.free.vpn.proxy.shortcut.activities.ALSplashActivity
import com.free.vpn.proxy.shortcut.navigation.NavTargets
import com.google.firebase.messaging.FirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

    @Test
    fun clickedPushOpensSplashWithItsAction() {
        val app = RuntimeEnvironment.getApplication()
        // The intent action is the one the Firebase messaging service handles, and the title goes
        // under its EXTRA_TITLE key.
        val push = Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra(FirebaseMessagingService.EXTRA_TITLE, "Sale")
                .putExtra("action", "showProducts")
        Robolectric.buildService(MessagingService::class.java, push).create().startCommand(0, 1)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(manager).allNotifications.single().contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ALSplashActivity::class.java.name, opened.component!!.className)
        Robolectric.buildActivity(ALSplashActivity::class.java, opened).setup()
        assertEquals("showProducts", NavTargets.currentScreen)
    }
}
