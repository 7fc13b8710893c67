/*
 * Sends one event through EventTracker's builder and reads the last event FirebaseAnalytics
 * recorded, checking its name and that both parameters arrive as strings, so via 2 is logged as
 * "2".
 */
package com.zalvilor.commonlibrary.report

import com.free.vpn.proxy.shortcut.event.ClickNotificationEvent
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {

    @Test
    fun sentEventReachesAnalyticsWithItsParameters() {
        EventTracker.createEvent(ClickNotificationEvent::class.java).withVia(2).withProcessClick().sendEvent()

        val logged = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.last()
        assertEquals("click_notification", logged.first)
        assertEquals("2", logged.second.getString("via"))
        assertEquals("click", logged.second.getString("process"))
    }
}
