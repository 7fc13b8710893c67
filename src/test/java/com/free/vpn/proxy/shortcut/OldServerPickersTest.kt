/*
 * Exercises the three older server pickers against the servers that OldScreens.setUp saves, with
 * the VPN service already bindable. Each test builds a picker and waits through
 * LocalServers.idleUntil for its list to fill. It then picks the row for the second entry and
 * expects the region preference to read "US" and the picker to finish. The last test checks the
 * region picker's ad view instead. Because the first test subscribes, OldScreens.tearDown runs
 * after each test and returns the store state to a free user.
 */
package com.free.vpn.proxy.shortcut

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.ehawk.proxy.freevpn.R
import com.valdetor.lib.server.LocalServers
import com.valdetor.lib.utils.PrefsHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The three older server pickers list the saved regions, and a pick goes back with the region. */
@RunWith(RobolectricTestRunner::class)
class OldServerPickersTest {
    private val prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() = OldScreens.setUp()

    @After
    fun tearDown() = OldScreens.tearDown()

    /**
     * A RecyclerView creates no view holders until it is measured and laid out; without these two
     * calls the lookup returns null and the !! throws.
     */
    private fun RecyclerView.clickRow(position: Int) {
        measure(0, 0)
        layout(0, 0, 720, 1280)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun serverNewActivityListsTheRegionsAndConnectsThePickedOne() {
        // Picking a country is the subscribers' choice; free users get the offer instead.
        OldScreens.subscribe()
        val picker = Robolectric.buildActivity(ServerNewActivity::class.java).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.server_list)
        // The list fills after setup returns, so the count is awaited before any row is clicked.
        LocalServers.idleUntil { list.adapter!!.itemCount == 2 }

        assertEquals(2, list.adapter!!.itemCount)
        list.clickRow(1)
        // The pick is completed through the vip_success view before the region is read.
        picker.findViewById<View>(R.id.vip_success).performClick()

        assertEquals("US", prefs.getString(PrefsHelper.KEY_REGION, ""))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun serverActivityListsTheRegionsAndConnectsThePickedOne() {
        val picker = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        LocalServers.idleUntil { picker.freeServers.size == 2 && !picker.freeRefreshLayout.isRefreshing }

        assertEquals("United States", picker.freeServers[1].countryName)
        val list = picker.findViewById<View>(R.id.view_pager).findViewById<ListView>(R.id.server_list)
        // The click goes to list position 2 while the entry checked above is freeServers[1], and
        // the region check below expects that click to choose US.
        list.performItemClick(null, 2, 2)

        assertEquals("US", prefs.getString(PrefsHelper.KEY_REGION, ""))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun serverRegionActivityListsTheRegionsAndConnectsThePickedOne() {
        val picker = Robolectric.buildActivity(ServerRegionActivity::class.java).setup().get()
        LocalServers.idleUntil { picker.normalServers.size == 2 && !picker.normalRefresh.isRefreshing }

        assertEquals("United States", picker.normalServers[1].countryName)
        picker.normalRecycler.clickRow(1)

        assertEquals("US", prefs.getString(PrefsHelper.KEY_REGION, ""))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun serverRegionActivityShowsItsAdBelowTheLists() {
        val picker = Robolectric.buildActivity(ServerRegionActivity::class.java).setup().get()
        val below = picker.findViewById<ViewGroup>(R.id.ad_container)
        LocalServers.idleUntil { below.childCount == 1 }

        assertSame(picker.adView, below.getChildAt(0))
        assertEquals("Ad", picker.adView.findViewById<TextView>(R.id.server_nca_ad_title).text.toString())
    }
}
