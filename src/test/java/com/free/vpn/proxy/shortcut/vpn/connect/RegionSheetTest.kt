package com.free.vpn.proxy.shortcut.vpn.connect

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.free.vpn.proxy.shortcut.OldScreens
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.VpnMainActivity
import com.free.vpn.proxy.shortcut.purchase.guide.FirstDayGuideStrategy
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.free.vpn.proxy.shortcut.widget.RegionItemView
import com.valdetor.lib.server.LocalServers
import com.valdetor.lib.server.ServerConfigHolder
import com.valdetor.lib.utils.PrefsHelper
import com.valdetor.lib.vpn.VpnService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class RegionSheetTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @Volatile private var udpDelay = 20L
    private val udp = LocalServers.udpResponder { udpDelay }
    private val tcp = LocalServers.tcpResponder()
    private val silent = LocalServers.silentUdp()
    private var screen: ActivityController<VpnMainActivity>? = null

    @Before
    fun saveServerListAndServeTheVpnService() {
        val intent = Intent(app, VpnService::class.java)
        val service = Robolectric.buildService(VpnService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, ComponentName(app, VpnService::class.java), service.onBind(intent))
        ShadowVpnService.setPrepareResult(null) // the VPN consent was given before
        // A first start: no list loaded in this process, no region chosen.
        ServerConfigHolder.config = null
        ServerConfigHolder.status = 0
        PrefsHelper.getInstance(app).setString(PrefsHelper.currentRegionKey, "")
        PrefsHelper.getInstance(app).setBoolean(PrefsHelper.fastestRegionKey, false)
        LocalServers.saveServerList(app, linkedMapOf(
                "jp1" to Triple("Tokyo", "udp", silent.localPort),
                "us1" to Triple("New York", "udp", LocalServers.port(udp)),
                "de1" to Triple("Frankfurt", "tcp", tcp.localPort)))
    }

    @After
    fun closeHomeAndOfferTheGuideAgain() {
        screen?.pause()?.stop()?.destroy() // the presenter leaves the event bus
        OldScreens.tearDown()
        udp.close(); tcp.close(); silent.close()
        // The home screen offers the guide, and a failed connect the discount page, once.
        AppConfig.getInstance().setBoolean(FirstDayGuideStrategy().getShowPurchaseKey(), true)
        AppConfig.getInstance().setBoolean("show_discount", true)
    }

    private fun openHomeWithRegions(): VpnMainActivity {
        val home = Robolectric.buildActivity(VpnMainActivity::class.java).setup().also { screen = it }.get()
        val list = home.findViewById<RecyclerView>(R.id.list_view)
        // The list shows from the disk cache; the full load that follows must end before a latency test.
        LocalServers.idleUntil { list.adapter?.itemCount == 4 && ServerConfigHolder.status == 2 }
        layOut(home)
        return home
    }

    /** The sheet may be off screen: give the list a size so that it binds every row. */
    private fun layOut(home: VpnMainActivity) {
        val list = home.findViewById<RecyclerView>(R.id.list_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    private fun rows(home: VpnMainActivity): List<RegionItemView> {
        val list = home.findViewById<RecyclerView>(R.id.list_view)
        return (1 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView as RegionItemView }
    }

    @Test
    fun theSheetListsTheRegionsByNameAndAPickBecomesTheCurrentOne() {
        val home = openHomeWithRegions()
        assertEquals(listOf("Tokyo", "New York", "Frankfurt"), rows(home).map { it.findViewById<TextView>(R.id.tv_region).text.toString() })
        rows(home)[2].performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("de1", PrefsHelper.getInstance(app).getString(PrefsHelper.currentRegionKey, ""))
        layOut(home)
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), rows(home).map { it.findViewById<View>(R.id.ic_connected).visibility })
        // Each row keeps room for its name and country; its latency cell and check mark stay inside it.
        for (row in rows(home)) {
            assertTrue(row.findViewById<View>(R.id.tv_region).width > 0 && row.findViewById<View>(R.id.tv_country).width > 0)
            assertTrue(row.findViewById<View>(R.id.ic_connected).right <= row.width)
        }
        val button = home.findViewById<ImageView>(R.id.server_list_btn)
        assertTrue(app.resources.getResourceEntryName(shadowOf(button.drawable).createdFromResId).startsWith("flag_"))
    }

    @Test
    fun testSpeedMeasuresTheRegionsAgain() {
        OldScreens.subscribe() // the rows show a subscriber the latency in ms
        val home = openHomeWithRegions()
        fun newYorkLatency(): String {
            layOut(home)
            // A row in testing hides its latency cell and keeps the text of the region it last showed.
            val row = rows(home)[1].takeIf { it.findViewById<View>(R.id.speed_layout).visibility == View.VISIBLE }
            return row?.findViewById<TextView>(R.id.tv_speed_result)?.text?.toString() ?: ""
        }
        home.findViewById<View>(R.id.test_delay).performClick()
        LocalServers.idleUntil { newYorkLatency().endsWith(" ms") }
        val before = newYorkLatency()
        // Runs still under way (the list load starts one too) end first, and their results, queued on
        // the main looper, land before the new run. A pooled worker is idle once it waits for a task.
        LocalServers.idleUntil(20000) { Thread.getAllStackTraces().none { (t, s) -> t.name.startsWith("pool-") && s.none { it.methodName == "getTask" } } }
        shadowOf(Looper.getMainLooper()).idle()

        udpDelay = 400L
        home.findViewById<View>(R.id.test_delay_view).performClick()
        LocalServers.idleUntil { newYorkLatency().endsWith(" ms") && newYorkLatency() != before }

        assertTrue("$before, then ${newYorkLatency()}", newYorkLatency().removeSuffix(" ms").toLong() >= 300) // the probe takes its time just after sending
    }

    @Test
    fun fastestPicksARegionWhoseServerAnswered() {
        val home = openHomeWithRegions()
        home.headView.performClick()
        LocalServers.idleUntil { PrefsHelper.getInstance(app).getString(PrefsHelper.currentRegionKey, "") != "" }

        val picked = PrefsHelper.getInstance(app).getString(PrefsHelper.currentRegionKey, "")
        assertTrue(picked, picked == "us1" || picked == "de1")
        assertTrue(PrefsHelper.getInstance(app).getBoolean(PrefsHelper.fastestRegionKey, false))
    }
}
