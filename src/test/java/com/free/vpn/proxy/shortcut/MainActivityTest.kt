/*
 * Tests the main screen, with the shared setup and teardown of OldScreens run around each test.
 * Each test builds MainActivity and waits, through LocalServers.idleUntil, for the server check to
 * finish before checking anything. The first test checks the connect card's tip text, the first
 * drawer entry and that the server button opens ServerNewActivity. The second connects as a
 * subscriber and waits for state 103, then checks the card's question text and that the stored
 * real region begins with the chosen region.
 */
package com.free.vpn.proxy.shortcut

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.ehawk.proxy.freevpn.R
import com.valdetor.lib.server.LocalServers
import com.valdetor.lib.server.ServerCheckManager
import com.valdetor.lib.utils.PrefsHelper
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
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = OldScreens.setUp()

    @After
    fun tearDown() = OldScreens.tearDown()

    @Test
    fun opensWithItsConnectCardDrawerAndServerChoice() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the server check to end, so the card is checked only after it has settled.
        LocalServers.idleUntil { !ServerCheckManager.getInstance(app).isChecking }

        val card = main.mainView.findViewWithTag<View>("text_view")
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals(main.getString(R.string.tips_normal), card.findViewById<TextView>(R.id.tv_text_tap).text.toString())

        val drawer = main.findViewById<ListView>(R.id.snap_navigation_menu_list)
        assertEquals(main.getString(R.string.snap_menu_Vip), (drawer.adapter.getItem(0) as com.free.vpn.proxy.shortcut.model.DrawerItem).name)

        main.findViewById<View>(R.id.toolbar_option_2).performClick()
        assertEquals(ServerNewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun connectButtonWalksTheConnectPathToTheFailureState() {
        // A subscriber connects straight from the button (free users go to the server list first).
        OldScreens.subscribe()
        // A null prepare result means VPN permission is already granted, so no consent screen is
        // started.
        ShadowVpnService.setPrepareResult(null)
        // The region is stored before the screen is built, so the connection uses US.
        PrefsHelper.getInstance(app).setString(PrefsHelper.KEY_REGION, "US")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        LocalServers.idleUntil { !ServerCheckManager.getInstance(app).isChecking }

        main.findViewById<View>(R.id.iv_connect).performClick()
        // Waits until the main screen reaches state 103, which the test then checks together with
        // the card.
        LocalServers.idleUntil { main.state == 103 }

        assertEquals(103, main.state)
        val card = main.mainView.findViewWithTag<View>("text_view")
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals(main.getString(R.string.question_q1), card.findViewById<TextView>(R.id.tv_text_top).text.toString())
        // KEY_REAL_REGION holds the region followed by a colon and more text, so only that prefix
        // is checked.
        assertTrue(PrefsHelper.getInstance(app).getString(PrefsHelper.KEY_REAL_REGION, "").startsWith("US:"))
    }
}
