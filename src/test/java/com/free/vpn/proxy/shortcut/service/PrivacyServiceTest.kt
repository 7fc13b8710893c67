/*
 * Sets up every condition before the service is created. The conditions are a protected package,
 * the protector turned on, usage access, overlay permission, a VPN state of 0, and a foreground
 * event for that package one second ago. The test then starts PrivacyService, idles the main
 * looper and counts the ConnectWindowView instances among views added to the window manager.
 * Exactly one is expected, so a missing prompt and a duplicate both fail.
 */
package com.free.vpn.proxy.shortcut.service

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Looper
import android.view.WindowManager
import com.free.vpn.proxy.shortcut.ProtectorTestApps
import com.free.vpn.proxy.shortcut.ui.ConnectWindowView
import com.valdetor.lib.vpn.VpnState
import com.zalvilor.vpn.protector.function.AppLockDao
import com.zalvilor.vpn.protector.image.ProtectorPrefs
import com.zalvilor.vpn.protector.model.AppBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class PrivacyServiceTest {

    @Test
    fun showsTheConnectPromptWhenAProtectedAppIsInFrontAndTheVpnIsOff() {
        val context = ProtectorTestApps.context
        // The package is stored through AppLockDao, the same store the protector's list of
        // protected apps is kept in.
        AppLockDao(context).insert(AppBean().apply { pkgName = "com.example.bank" })
        ProtectorPrefs.setProtectorEnabled(context, true)
        ProtectorTestApps.grantUsageAccess()
        ShadowSettings.setCanDrawOverlays(true)
        VpnState.setState(0)
        val usageStats = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // The event is stamped 1000 ms before now, so it lies before the service starts and its
        // query can see it.
        shadowOf(usageStats).addEvent("com.example.bank", System.currentTimeMillis() - 1000,
            UsageEvents.Event.MOVE_TO_FOREGROUND)

        Robolectric.buildService(PrivacyService::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val views = Shadow.extract<ShadowWindowManagerImpl>(windowManager).views
        assertEquals(1, views.count { it is ConnectWindowView })
    }
}
