/*
 * Checks the reward collection screen in type 0, given three daily items: yesterday's already
 * enabled, today's and tomorrow's not. Collecting shows today's amount. The result button then
 * finishes with code 10002 and a RecordGroup in which today's item is enabled, tomorrow's is not,
 * and start has grown by today's amount.
 */
package com.free.vpn.proxy.shortcut

import android.content.Intent
import com.free.vpn.proxy.shortcut.model2.RecordGroup
import com.free.vpn.proxy.shortcut.utils.AppActions
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class VipTrafficActivityTest {

    @Test
    fun returnsTodaysRewardCollected() {
        // One day in milliseconds, 86400000, used to name the neighbouring days.
        val day = 24 * 3600 * 1000L
        // Yesterday and tomorrow are named with this pattern, while today's name comes from
        // AppActions.getTodayDate.
        val format = SimpleDateFormat("yyyy/MM/dd")
        val yesterday = format.format(Date(System.currentTimeMillis() - day))
        val tomorrow = format.format(Date(System.currentTimeMillis() + day))
        // The gift list as it is kept (AppActions.saveNetworkTraffic writes it with Gson).
        val rewards = Gson().fromJson("""{"start":100,"end":900,"items":[
            {"name":"$yesterday","enabled":true,"timestamp":1048576},
            {"name":"${AppActions.getTodayDate()}","enabled":false,"timestamp":52428800},
            {"name":"$tomorrow","enabled":false,"timestamp":104857600}]}""", RecordGroup::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), VipTrafficActivity::class.java)
            .putExtra("viptraffic_activity_type", 0).putExtra("rewards", rewards)
        val activity = Robolectric.buildActivity(VipTrafficActivity::class.java, intent).setup().get()

        activity.findViewById<android.view.View>(R.id.traffic_collection).performClick()
        // Today's item holds 52428800, which is 50 × 1024 × 1024, shown as 50MB.
        assertEquals("50MB", activity.findViewById<android.widget.TextView>(R.id.traffic_size).text.toString())
        activity.findViewById<android.view.View>(R.id.result_btn).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(10002, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getSerializableExtra("trafficInfo") as RecordGroup
        // 100 plus 52428800 gives 52428900; yesterday's enabled item and tomorrow's item add
        // nothing.
        assertEquals(100 + 52428800L, result.start)
        assertTrue(result.items[1].isEnabled)
        assertFalse(result.items[2].isEnabled)
    }
}
