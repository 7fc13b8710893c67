/*
 * Checks that clicking the ssItem view on the protocol screen stores protocol 1 in
 * VpnProtocolStore, finishes the screen and sets result code 10010.
 */
package com.free.vpn.proxy.shortcut.activities

import com.free.vpn.proxy.shortcut.settings.VpnProtocolStore
import kotlinx.android.synthetic.main.activity_protocol.ssItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProtocolActivityTest {
    @Test
    fun choosingShadowsocksStoresItAndReturns10010() {
        val activity = Robolectric.buildActivity(ProtocolActivity::class.java).setup().get()

        activity.ssItem.performClick()

        assertEquals(1, VpnProtocolStore.protocol)
        assertTrue(activity.isFinishing)
        // resultCode is the value the activity last passed to setResult.
        assertEquals(10010, shadowOf(activity).resultCode)
    }
}
