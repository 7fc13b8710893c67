/*
 * Tests the connect ad on the home screen for a returning user. One test preloads the backup ad,
 * calls onConnected and expects the ad part to show a title of "Ad" until its skip view is tapped
 * after 4.2 seconds of looper time. The other turns the video config on, puts the install date two
 * days back and shows the connect ad through ConnectAdManager. After the dialog is confirmed, it
 * expects the callback to run only once the main looper idles. The teardown restores the stored
 * video config, install time and both offer flags, since they outlast the test.
 */
package com.free.vpn.proxy.shortcut.callbacks

import com.free.vpn.proxy.shortcut.returningUser
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.VpnMainActivity
import com.free.vpn.proxy.shortcut.ad.BackUpAdMeta
import com.free.vpn.proxy.shortcut.ad.controller.BackupAdRequestController
import com.free.vpn.proxy.shortcut.ad.controller.RewardVideoRequestController
import com.free.vpn.proxy.shortcut.purchase.guide.FirstDayGuideStrategy
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.free.vpn.proxy.shortcut.view.dialogs.ConnectDialog
import com.valdetor.lib.server.Region
import com.valdetor.lib.utils.PrefsHelper
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import proxy.free.vpn.snap.com.ad.AdManager
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ConnectAdManagerTest {

    /**
     * idleFor moves the main looper's clock forward by the given time and runs each task due by
     * then. So idle(0) runs only tasks that are already due.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * This is read when the test instance is built, before any test changes it, so teardown can
     * put the real install time back.
     */
    private val installedAt = AppConfig.getFirstInstall()

    @Before
    fun returningUserStarts() = returningUser()

    @After
    fun rewardVideoOffAndTheOffersPendingAgain() {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).setInt(PrefsHelper.videoAdConfigKey, 0)
        AppConfig.setFirstInstall(installedAt)
        AppConfig.getInstance().setBoolean(FirstDayGuideStrategy().getShowPurchaseKey(), true)
        // Closing the connect ad offers the one-time discount page.
        AppConfig.getInstance().setBoolean("show_discount", true)
    }

    @Test
    fun connectingShowsTheConnectAdUntilItsSkip() {
        BackupAdRequestController.INSTANCE.reset()
        AdManager.getInstance().loadAd(BackUpAdMeta())
        idle(0)
        val home = Robolectric.buildActivity(VpnMainActivity::class.java).setup().get()

        home.onConnected(Region("US", "1", "New York", emptyList()), null)
        idle(0)
        val adPart = home.findViewById<View>(R.id.adPart)
        assertEquals(View.VISIBLE, adPart.visibility)
        assertEquals("Ad", adPart.findViewById<TextView>(R.id.native_title).text.toString())

        // 4200 ms of looper time pass before the skip view is tapped; the test expects a tap after
        // that wait to hide the ad part at once.
        idle(4200)
        adPart.findViewById<View>(R.id.skipView).performClick()
        assertEquals(View.GONE, adPart.visibility)
    }

    @Test
    fun confirmingTheConnectDialogPlaysTheVideoThenConnects() {
        // The remote config turned the video on from the first day after install.
        val app = RuntimeEnvironment.getApplication()
        PrefsHelper.getInstance(app).setInt(PrefsHelper.videoAdConfigKey, 1)
        // Two days before now places the install date past the first day, which the video config
        // of 1 is set to allow.
        AppConfig.setFirstInstall(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2))
        RewardVideoRequestController.instance.reset()
        val home = Robolectric.buildActivity(VpnMainActivity::class.java).setup().get()
        idle(200)
        var connected = false

        val taken = ConnectAdManager(home, home.findViewById(R.id.adPart)).showConnectAd { connected = true }
        val dialog = ShadowDialog.getLatestDialog() as ConnectDialog
        dialog.findViewById<View>(R.id.confirmBtn).performClick()
        // Confirming alone does not connect yet; the callback only runs once the looper is idled
        // on the next line.
        assertEquals(false, connected)
        idle(0)

        // showConnectAd returned true, meaning it took the tap itself instead of handing it
        // straight to the callback.
        assertTrue(taken)
        assertTrue(connected)
    }
}
