/*
 * Checks the disconnect summary's duration text: a plain activity calls
 * DisconnectResultActivity.start, and the summary is built from the intent that call recorded.
 */
package com.free.vpn.proxy.shortcut.activities

import android.app.Activity
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DisconnectResultActivityTest {

    @Test
    fun theSummaryShowsTheSessionLength() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()

        // As the home screen opens it after a 1 h 2 min 3 s session.
        DisconnectResultActivity.start(home, 3723000L)

        val summary = Robolectric.buildActivity(DisconnectResultActivity::class.java,
            shadowOf(home).nextStartedActivity).setup().get()
        // 3723000 ms is 3723 s, that is 3600 + 120 + 3, each part written with two digits.
        assertEquals("Connected for 01:02:03",
            summary.findViewById<TextView>(R.id.durationView).text.toString())
    }
}
