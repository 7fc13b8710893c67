/*
 * Walks the recommend guide with two installed test apps and usage access granted: the list shows
 * the suggested app first and already chosen, a tap on a row saves that app to the lock store at
 * once, and accept saves the preselected one, turns the protector on and opens the app list
 * flagged as coming from this guide.
 */
package com.zalvilor.vpn.protector.activity

import android.support.v7.widget.RecyclerView
import com.free.vpn.proxy.shortcut.ProtectorAppListActivity
import com.free.vpn.proxy.shortcut.ProtectorTestApps
import com.valdetor.lib.server.LocalServers
import com.zalvilor.vpn.protector.R
import com.zalvilor.vpn.protector.adapter.RecommendAppAdapter
import com.zalvilor.vpn.protector.function.AppLockDao
import com.zalvilor.vpn.protector.image.ProtectorPrefs
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class RecommendGuideActivityTest {

    @Test
    fun listsInstalledAppsAndStoresTheChosenOnes() {
        ProtectorTestApps.install("com.whatsapp", "WhatsApp")
        ProtectorTestApps.install("com.example.notes", "Notes")
        ProtectorTestApps.grantUsageAccess()
        val activity = Robolectric.buildActivity(RecommendGuideActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recommend_app_list)
        // The adapter is not set by the end of setup, so the main looper is pumped until it
        // appears.
        LocalServers.idleUntil { list.adapter != null }
        val apps = (list.adapter as RecommendAppAdapter).apps

        // The suggested app comes first and starts chosen; the last row is the footer.
        assertEquals(listOf("com.whatsapp", "com.example.notes", ""), apps.map { it.pkgName })
        assertTrue(apps[0].isLocked)
        assertFalse(apps[1].isLocked)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The test expects adapter position 2 to hold the Notes row, one place after its index in
        // apps.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val dao = AppLockDao(activity)
        assertTrue(dao.exists("com.example.notes"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<android.view.View>(R.id.accept_btn).performClick()
        // WhatsApp was never tapped; accept stores it because it started chosen.
        assertTrue(dao.exists("com.whatsapp"))
        assertTrue(ProtectorPrefs.isProtectorEnabled(activity))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProtectorAppListActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isFromRecommendGuideActivity", false))
    }
}
