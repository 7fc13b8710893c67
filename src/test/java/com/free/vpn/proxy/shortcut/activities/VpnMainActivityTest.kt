/*
 * Checks the home screen reached through the real start path, its drawer entries and the forced
 * update check. openHome marks the policy accepted and launches the app. It then lets 5 s of
 * looper time pass for the splash's timeout and builds VpnMainActivity from the intent the splash
 * recorded. Drawer clicks are read back as started intents; the protocol item is started for a
 * result and share is wrapped in a chooser. After each test the guide flag and both update
 * preferences are reset, so a forced update set in one test does not reach the next.
 */
package com.free.vpn.proxy.shortcut.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.free.vpn.proxy.shortcut.AboutActivity
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.purchase.guide.FirstDayGuideStrategy
import com.free.vpn.proxy.shortcut.ui.activity.PlayActivity
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.valdetor.lib.utils.PrefsHelper
import com.zalvilor.commonlibrary.util.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VpnMainActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** A start after the policy was accepted: the launcher intent, then the splash's timeout. */
    private fun openHome(): VpnMainActivity {
        AppConfig.setPrivacyPolicyAccepted(true)
        val splash = launch()
        // The splash timeout falls between 4 s and 5 s, so 5 s is enough for its home intent to be
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val home = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(VpnMainActivity::class.java, home).setup().get()
    }

    @After
    fun clearUpdateAndOfferTheGuideAgain() {
        AppConfig.getInstance().setBoolean(FirstDayGuideStrategy().getShowPurchaseKey(), true)
        PrefsHelper.getInstance(app).setBoolean(PrefsHelper.updateForcedKey, false)
        PrefsHelper.getInstance(app).setInt(PrefsHelper.updateVersionCodeKey, 0)
    }

    private fun clickOpens(home: VpnMainActivity, item: Int): Intent {
        home.findViewById<View>(item).performClick()
        // Reads the newest recorded start, which is the one the click just made.
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun eachDrawerItemOpensItsScreen() {
        val home = openHome()
        // Drops any starts made while the home screen opened, so each read below returns only the
        // intent of its own click.
        shadowOf(home).clearNextStartedActivities()

        assertEquals(PlayActivity::class.java.name, clickOpens(home, R.id.menu_update_vip).component!!.className)
        val about = clickOpens(home, R.id.menu_about)
        assertEquals(AboutActivity::class.java.name, about.component!!.className)
        val aboutScreen = Robolectric.buildActivity(AboutActivity::class.java, about).setup().get()
        assertEquals(aboutScreen.getString(R.string.about_version, Constants.version),
                aboutScreen.findViewById<TextView>(R.id.about_version).text.toString())
        assertEquals(AppUseVpnActivity::class.java.name, clickOpens(home, R.id.menu_apps_useing_vpn).component!!.className)
        assertEquals(SettingsActivity::class.java.name, clickOpens(home, R.id.settings).component!!.className)

        home.findViewById<View>(R.id.protocol).performClick()
        val protocol = shadowOf(home).nextStartedActivityForResult
        assertEquals(ProtocolActivity::class.java.name, protocol.intent.component!!.className)
        assertEquals(0, protocol.requestCode)

        val share = clickOpens(home, R.id.menu_share)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(home.getString(R.string.Share), share.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser's EXTRA_INTENT is the inner share intent; its EXTRA_TEXT carries the text.
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals(home.getString(R.string.app_share_content), text)
    }

    @Test
    fun aForcedUpdateOpensTheUpdateScreen() {
        PrefsHelper.getInstance(app).setBoolean(PrefsHelper.updateForcedKey, true)
        // One above the running build's code, so the stored update counts as newer.
        PrefsHelper.getInstance(app).setInt(PrefsHelper.updateVersionCodeKey, Constants.VERSION_CODE + 1)

        val home = openHome()

        assertEquals(ForcedUpdateActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
