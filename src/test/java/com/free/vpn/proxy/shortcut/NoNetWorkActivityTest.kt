/*
 * Checks the no-network screen's two buttons: the change-network button starts an intent with the
 * system Settings action, and retry finishes the activity. Robolectric records started intents
 * instead of launching them, so the test reads the newest one back.
 */
package com.free.vpn.proxy.shortcut

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoNetWorkActivityTest {

    @Test
    fun changeNetworkOpensTheSettingsAndRetryCloses() {
        val activity = Robolectric.buildActivity(NoNetWorkActivity::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.btn_change_netwrok).performClick()
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        activity.findViewById<android.view.View>(R.id.btn_retry).performClick()
        assertTrue(activity.isFinishing)
    }
}
