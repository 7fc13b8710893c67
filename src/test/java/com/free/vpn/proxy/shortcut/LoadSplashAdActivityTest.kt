/*
 * Follows the splash ad screen from its entry points. The first test launches ALSplashActivity as
 * a returning user who has accepted the privacy policy and opens the ad screen it starts. It
 * checks that skip does nothing until the countdown has run and then opens home. The second builds
 * the screen for a backup meta whose ad was removed from the cache and expects it to go straight
 * home, and the third starts from the older SplashActivity.
 */
package com.free.vpn.proxy.shortcut

import android.os.Looper
import android.widget.TextView
import com.free.vpn.proxy.shortcut.activities.ALSplashActivity
import com.free.vpn.proxy.shortcut.activities.VpnMainActivity
import com.free.vpn.proxy.shortcut.ad.BackUpAdMeta
import com.free.vpn.proxy.shortcut.ad.controller.SplashAdRequestController
import com.free.vpn.proxy.shortcut.utils.AdUtils
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.free.vpn.proxy.shortcut.view.AdSkipView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import proxy.free.vpn.snap.com.ad.MopubIncubator
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoadSplashAdActivityTest {

    /**
     * Advances the main looper's clock by millis and runs every task that falls due, so countdowns
     * and delays pass without real waiting.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun theSplashShowsItsAdAndTheSkipAfterTheCountdownOpensHome() {
        returningUser()
        AppConfig.setPrivacyPolicyAccepted(true)
        // The splash request controller is a singleton, so resetting it clears any state left by
        // another test.
        SplashAdRequestController.INSTANCE.reset()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(ALSplashActivity::class.java,
                app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idle(1000)

        val adScreen = Robolectric.buildActivity(LoadSplashAdActivity::class.java,
                shadowOf(splash).nextStartedActivity).setup().get()
        assertEquals("Ad", adScreen.findViewById<TextView>(R.id.native_title).text.toString())
        val skip = adScreen.findViewById<AdSkipView>(R.id.skipView)
        skip.performClick()
        // A tap before the countdown ends must not leave the screen.
        assertNull(shadowOf(adScreen).nextStartedActivity)

        // 4.2 more seconds is expected to take the countdown past its end, so the second tap opens
        // VpnMainActivity.
        idle(4200)
        skip.performClick()
        assertEquals(VpnMainActivity::class.java.name,
                shadowOf(adScreen).nextStartedActivity.component!!.className)
    }

    @Test
    fun anAdNoLongerCachedGoesOnToHome() {
        val meta = BackUpAdMeta()
        // The ad is removed through MopubIncubator's cache manager, so the screen finds nothing
        // under the meta's key.
        MopubIncubator.INSTANCE.cacheManager.remove(meta.adKey)
        val intent = LoadSplashAdActivity.newIntent(RuntimeEnvironment.getApplication(), meta)
        val adScreen = Robolectric.buildActivity(LoadSplashAdActivity::class.java, intent).setup().get()

        assertEquals(VpnMainActivity::class.java.name, shadowOf(adScreen).nextStartedActivity.component!!.className)
    }

    @Test
    fun theOlderSplashsStartWhereItsAdLoadsEndsOnAHomeScreen() {
        AdUtils.setPrivacyAccepted(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Two seconds of looper time is expected to be enough for the older splash to start the ad
        // screen.
        idle(2000)

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoadSplashAdActivity::class.java.name, next.component!!.className)
        val adScreen = Robolectric.buildActivity(LoadSplashAdActivity::class.java, next).setup().get()
        // The ad screen is expected to hand over to home and finish itself.
        assertEquals(VpnMainActivity::class.java.name, shadowOf(adScreen).nextStartedActivity.component!!.className)
        assertTrue(adScreen.isFinishing)
    }
}
