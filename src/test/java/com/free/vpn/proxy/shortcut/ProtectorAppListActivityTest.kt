/*
 * Checks the app protector list against two installed launcher apps, with usage access granted and
 * only the bank package stored in the AppLockDao before the activity starts. Once the adapter
 * reports both apps, the stored app's row must show its check selected and the other row must not.
 * The test then toggles both rows and reads the DAO to see the stored set swap. Finally it clicks
 * the switch and expects PrivacyService to be started.
 */
package com.free.vpn.proxy.shortcut

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.service.PrivacyService
import com.free.vpn.proxy.shortcut.ui.adapter.ProtectorListAdapter
import com.valdetor.lib.server.LocalServers
import com.zalvilor.vpn.protector.function.AppLockDao
import com.zalvilor.vpn.protector.model.AppBean
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProtectorAppListActivityTest {

    @Test
    fun showsProtectedAppsCheckedTogglesThemAndStartsTheProtector() {
        ProtectorTestApps.install("com.example.bank", "Bank")
        ProtectorTestApps.install("com.example.notes", "Notes")
        ProtectorTestApps.grantUsageAccess()
        val dao = AppLockDao(ProtectorTestApps.context)
        dao.insert(AppBean().apply { pkgName = "com.example.bank" })

        val activity = Robolectric.buildActivity(ProtectorAppListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as ProtectorListAdapter<*>
        LocalServers.idleUntil { adapter.appCount == 2 }
        // Gives posted main-thread work 100 ms of simulated time before the view holders are
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // Row 0 is the title; the protected app comes first and shows checked.
        val bankRow = list.findViewHolderForAdapterPosition(1)!!.itemView
        val notesRow = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertTrue(bankRow.findViewById<View>(R.id.iv_check).isSelected)
        assertFalse(notesRow.findViewById<View>(R.id.iv_check).isSelected)

        notesRow.performClick()
        bankRow.performClick()
        // Each row click updates the DAO at once: notes is added and bank removed before the
        // assertions run.
        assertTrue(dao.exists("com.example.notes"))
        assertFalse(dao.exists("com.example.bank"))

        activity.findViewById<View>(R.id.iv_switch).performClick()
        assertEquals(PrivacyService::class.java.name,
            shadowOf(activity.application).nextStartedService.component!!.className)
    }
}
