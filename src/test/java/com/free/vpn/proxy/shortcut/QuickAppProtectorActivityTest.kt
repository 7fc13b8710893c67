/*
 * Checks the quick protector grid with two launcher apps installed and only the bank package
 * stored in the AppLockDao. The grid must hold two cells, and clicking the first must start an
 * activity in the bank package.
 */
package com.free.vpn.proxy.shortcut

import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.ehawk.proxy.freevpn.R
import com.valdetor.lib.server.LocalServers
import com.zalvilor.vpn.protector.function.AppLockDao
import com.zalvilor.vpn.protector.model.AppBean
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuickAppProtectorActivityTest {

    @Test
    fun showsTheProtectedAppsAndLaunchesOne() {
        ProtectorTestApps.install("com.example.bank", "Bank")
        ProtectorTestApps.install("com.example.notes", "Notes")
        AppLockDao(ProtectorTestApps.context).insert(AppBean().apply { pkgName = "com.example.bank" })

        val activity = Robolectric.buildActivity(QuickAppProtectorActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits only for a non-empty adapter; the exact count of 2 is checked after a further 100
        // ms of looper time has let posted work run.
        LocalServers.idleUntil { grid.adapter!!.itemCount > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // The protected app, then the cell that adds apps.
        assertEquals(2, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("com.example.bank", shadowOf(activity).nextStartedActivity.component!!.packageName)
    }
}
