/*
 * Prepares the Robolectric package manager and app-ops state that the protector screens read.
 * install registers a labelled package, then a MainActivity component with a MAIN and LAUNCHER
 * filter, so launcher queries find the app. grantUsageAccess sets the usage-stats op to allowed
 * for this process's uid and package. Both act on the application that context returns, so what
 * they add stays for the rest of that test.
 */
package com.free.vpn.proxy.shortcut

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Process
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Installed launcher apps and the usage access for the protector tests.
 */
object ProtectorTestApps {
    val context: Context get() = RuntimeEnvironment.getApplication()

    fun install(packageName: String, label: String) {
        val pm = shadowOf(context.packageManager)
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo()
        info.applicationInfo!!.packageName = packageName
        info.applicationInfo!!.nonLocalizedLabel = label
        info.applicationInfo!!.publicSourceDir = "/data/app/$packageName.apk"
        pm.installPackage(info)
        val component = ComponentName(packageName, "$packageName.MainActivity")
        // The component must be registered before a filter can be attached to it.
        pm.addActivityIfNotPresent(component)
        val filter = IntentFilter(Intent.ACTION_MAIN)
        filter.addCategory(Intent.CATEGORY_LAUNCHER)
        pm.addIntentFilterForActivity(component, filter)
    }

    fun grantUsageAccess() {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
            context.packageName, AppOpsManager.MODE_ALLOWED)
    }
}
