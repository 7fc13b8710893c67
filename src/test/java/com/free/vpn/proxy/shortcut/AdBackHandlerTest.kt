/*
 * Checks what happens when the app returns from the background: a free user gets a refreshed
 * backup ad and the splash screen, while a VIP gets no ad at all. Each test starts with empty ad
 * caches and reset request controllers, and ends with the user set back to free, because these
 * singletons outlive a single test.
 */
package com.free.vpn.proxy.shortcut

import android.app.Activity
import com.free.vpn.proxy.shortcut.activities.ALSplashActivity
import com.free.vpn.proxy.shortcut.ad.BackUpAdMeta
import com.free.vpn.proxy.shortcut.ad.SplashAdMeta
import com.free.vpn.proxy.shortcut.ad.controller.BackupAdRequestController
import com.free.vpn.proxy.shortcut.ad.controller.SplashAdRequestController
import com.free.vpn.proxy.shortcut.user.UserManager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import proxy.free.vpn.snap.com.ad.AdCacheManager
import proxy.free.vpn.snap.com.ad.AdManager

@RunWith(RobolectricTestRunner::class)
class AdBackHandlerTest {

    @Before
    fun noAdsLoaded() {
        // Both the ad manager's cache and the native ad cache are emptied, and both controllers
        // reset, so an ad or request left by another test cannot satisfy the assertions.
        AdManager.getInstance().cache.clear()
        AdCacheManager().remove(BackUpAdMeta().adKey)
        AdCacheManager().remove(SplashAdMeta().adKey)
        BackupAdRequestController.INSTANCE.reset()
        SplashAdRequestController.INSTANCE.reset()
    }

    @After
    fun freeUserAgain() {
        // The VIP flag is global, so a test that sets it must not leave it set for the next one.
        UserManager2.setVip(false)
    }

    /** The app goes to the background and comes back to [screen]. */
    private fun goAwayAndBack(): Activity {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        // Pausing and stopping, then restarting the same activity, is the trip to the background
        // and back; idling the main looper lets the posted work run before the assertions.
        screen.pause().stop()
        screen.restart().start()
        ShadowLooper.idleMainLooper()
        return screen.get()
    }

    @Test
    fun comingBackRefreshesTheBackupAdAndShowsTheSplash() {
        val screen = goAwayAndBack()

        assertNotNull(AdManager.getInstance().getAd(BackUpAdMeta()))
        assertEquals(ALSplashActivity::class.java.name,
                shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aVipComingBackLoadsNoAd() {
        UserManager2.setVip(true)
        goAwayAndBack()

        assertNull(AdManager.getInstance().getAd(BackUpAdMeta()))
        // A VIP must end with neither the backup ad nor a splash ad cached.
        assertNull(AdCacheManager()[SplashAdMeta().adKey])
    }
}
