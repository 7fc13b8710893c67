/*
 * Checks the per-app VPN list with two launcher apps visible both to the package manager and to
 * LauncherApps. The test registers itself on the default EventBus, builds the activity and polls
 * until its progress bar is gone. Clicking both app rows and finishing must leave both entries in
 * the bypass preference. It must also post exactly one BypassAppsChangedEvent, counted by
 * onBypassAppsChanged.
 */
package com.free.vpn.proxy.shortcut.activities

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.IncrementalStatesInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherActivityInfoInternal
import android.content.pm.LauncherApps
import android.content.pm.PackageInfo
import android.os.Process
import android.os.UserHandle
import android.view.View
import com.free.vpn.proxy.shortcut.event.BypassAppsChangedEvent
import com.valdetor.lib.utils.PrefsHelper
import kotlinx.android.synthetic.main.al_activity_appusevpn.applist
import kotlinx.android.synthetic.main.al_activity_appusevpn.progress_bar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class AppUseVpnActivityTest {
    private var changes = 0

    /**
     * Without a thread mode, EventBus calls this on the posting thread.
     */
    @Subscribe
    fun onBypassAppsChanged(event: BypassAppsChangedEvent) {
        changes++
    }

    @Test
    fun togglingTwoAppsStoresBothAndPostsTheChange() {
        installLauncherApp("com.example.alpha", "Alpha")
        installLauncherApp("com.example.beta", "Beta")
        EventBus.getDefault().register(this)
        val activity = Robolectric.buildActivity(AppUseVpnActivity::class.java).setup().get()
        // The loop sleeps 10 ms of real time and then runs the main looper's due work, until the
        // bar hides or 5 s pass. On timeout it falls through, and the checks below fail rather
        // than the test hanging.
        val deadline = System.currentTimeMillis() + 5000
        while (activity.progress_bar.visibility != View.GONE && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        // Children exist only after layout, and getChildAt counts visible rows, so 480 × 800 must
        // fit the header and both apps.
        activity.applist.measure(0, 0)
        activity.applist.layout(0, 0, 480, 800)

        // Row 0 is the header; the apps follow in name order.
        activity.applist.getChildAt(1).performClick()
        activity.applist.getChildAt(2).performClick()
        activity.finish()

        // Each entry is the launcher activity name, #, then the package; entries are joined by ;
        // with alpha before beta.
        assertEquals(
            "com.example.alpha.Main#com.example.alpha;com.example.beta.Main#com.example.beta",
            PrefsHelper.getInstance(activity).getString(PrefsHelper.byPassPkgKey, "")
        )
        assertEquals(1, changes)
    }

    private fun installLauncherApp(pkg: String, label: String) {
        val app = RuntimeEnvironment.getApplication()
        val appInfo = ApplicationInfo().apply {
            packageName = pkg
            nonLocalizedLabel = label
        }
        val activityInfo = ActivityInfo().apply {
            packageName = pkg
            name = "$pkg.Main"
            applicationInfo = appInfo
        }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = appInfo
            activities = arrayOf(activityInfo)
        })
        val user = Process.myUserHandle()
        val internal = LauncherActivityInfoInternal(activityInfo, null as IncrementalStatesInfo?, user)
        // Reflection is used because this LauncherActivityInfo constructor is not public; the info
        // ties the activity to the current user.
        val info = ReflectionHelpers.callConstructor(
            LauncherActivityInfo::class.java,
            ClassParameter.from(Context::class.java, app),
            ClassParameter.from(LauncherActivityInfoInternal::class.java, internal)
        )
        shadowOf(app.getSystemService(LauncherApps::class.java)).addActivity(user, info)
    }
}
