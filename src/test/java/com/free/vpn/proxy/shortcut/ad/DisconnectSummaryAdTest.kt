/*
 * Checks how the disconnect summary fills its ad slot. When a backup ad load is filled, the slot
 * holds a native ad titled "Ad" and the promote part is hidden. When the load is made under
 * MoPub's no-fill test switch, the slot stays empty and the promote part shows. Each test loads
 * the ad and idles the main looper before it builds the activity, so the ad state is settled
 * before the screen is set up.
 */
package com.free.vpn.proxy.shortcut.ad

import com.free.vpn.proxy.shortcut.returningUser
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.DisconnectResultActivity
import com.mopub.common.MoPub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import proxy.free.vpn.snap.com.ad.AdCacheManager
import proxy.free.vpn.snap.com.ad.AdManager

@RunWith(RobolectricTestRunner::class)
class DisconnectSummaryAdTest {

    @Before
    fun noAdYet() {
        returningUser()
        // Clearing the manager's cache and removing the stored entry under the backup ad's key
        // means each test starts with no ad left over from another.
        AdManager.getInstance().cache.clear()
        AdCacheManager().remove(BackUpAdMeta().adKey)
    }

    @After
    fun fillAgain() {
        // The no-fill switch is static and lives for the whole process, so it is turned back off
        // for later tests.
        MoPub.setNoFillForTesting(false)
    }

    @Test
    fun theSummaryShowsTheBackupAdInPlaceOfTheOffer() {
        AdManager.getInstance().loadAd(BackUpAdMeta())
        ShadowLooper.idleMainLooper()

        val summary = Robolectric.buildActivity(DisconnectResultActivity::class.java).setup().get()

        val container = summary.findViewById<ViewGroup>(R.id.adContainer)
        assertEquals("Ad", container.findViewById<TextView>(R.id.native_title).text.toString())
        assertEquals(View.GONE, summary.findViewById<View>(R.id.promotePart).visibility)
    }

    @Test
    fun withNoFillTheSummaryOffersPremiumInstead() {
        MoPub.setNoFillForTesting(true)
        AdManager.getInstance().loadAd(BackUpAdMeta())
        ShadowLooper.idleMainLooper()

        val summary = Robolectric.buildActivity(DisconnectResultActivity::class.java).setup().get()

        assertEquals(0, summary.findViewById<ViewGroup>(R.id.adContainer).childCount)
        assertEquals(View.VISIBLE, summary.findViewById<View>(R.id.promotePart).visibility)
    }
}
