/*
 * Lists launcher activities from every user profile on a background thread, turns them into sorted
 * AppInfo entries and posts the result to a ResultListener on the main thread. setContext must run
 * before loadAppsAsync, because the worker reads the stored context. Entries are dropped when they
 * belong to this app's own package or one fixed other package, have an empty label, or have a
 * package on a comma-separated exclusion list kept in preferences.
 */
package com.free.vpn.proxy.shortcut.applist

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.os.UserManager
import android.text.TextUtils
import com.free.vpn.proxy.shortcut.model.AppInfo
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.utils.PrefsHelper
import java.util.Collections

class InstalledAppLoader(val view: AppListContract.ResultListener) {
    private lateinit var context: Context

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    fun loadAppsAsync(reload: Boolean, pm: PackageManager) {
        Thread {
            try {
                // If setContext was never called, reading the lateinit context throws a
                // RuntimeException subclass, and the catch below turns that into a null result.
                val queryAppsResult = queryInstalledApps(context)
                val appsMap = LinkedHashMap<String, AppInfo>()
                for (app in queryAppsResult) {
                    // A later entry with the same class name, such as one from a second profile,
                    // replaces the earlier value but keeps the earlier position in the
                    // LinkedHashMap.
                    appsMap[app.className] = app
                }
                // Posting to the main handler makes the listener run on the UI thread.
                AppContext.getMainHandler().post {
                    view.onAppsLoaded(appsMap)
                }
            } catch (eror: RuntimeException) {
                AppContext.getMainHandler().post {
                    view.onAppsLoaded(null)
                }
            }
        }
            .start()
    }

    fun queryInstalledApps(context: Context):
            ArrayList<AppInfo> {
        val pm = context.applicationContext.packageManager
        val launcherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
        val userManager = context
            .getSystemService(Context.USER_SERVICE) as UserManager
        val profiles = userManager.userProfiles ?: emptyList()

        val apps = ArrayList<AppInfo>()

        val forbiddenAppsString = PrefsHelper.getInstance(context)
            .getString(PrefsHelper.forbiddenPackageNamesKey, "")
        val forbiddenApps = ArrayList<String>()
        // An empty stored value leaves the list empty, and "a.b,c.d" yields the packages a.b and
        // c.d.
        if (forbiddenAppsString.isNotEmpty()) {
            forbiddenApps.addAll(forbiddenAppsString.split(","))
        }

        for (profile in profiles) {
            val activityList = launcherApps.getActivityList(null, profile)
            if (activityList == null || activityList.isEmpty()) {
                continue
            }

            for (info in activityList) {
                val componentName = info.componentName
                val appInfo = info.applicationInfo

                if (componentName.packageName == context.packageName || componentName.packageName == "app.anylink.vpn") {
                    continue
                }
                var appName: String = ""
                try {
                    appName = pm.getApplicationLabel(appInfo).toString()
                } catch (e: PackageManager.NameNotFoundException) {
                }
                if (TextUtils.isEmpty(appName)) {

                    continue  // skip apps with empty names
                }
                // True only when neither flag is set, so both stock and updated system apps count
                // as non-user.
                val isUserApp = (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0 && (appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0

                Logger.logError("componentName.className = ${componentName.className}")

                // Every app starts selected, and icon density 0 requests the default density.
                val app = AppInfo(
                    componentName.className, componentName.packageName, appName,
                    info.getIcon(0), isUserApp, true
                )
                // Exclusion is by package, so every activity of an excluded package is dropped.
                if (forbiddenApps.size > 0 && forbiddenApps.contains(app.packageName)) {
                    continue
                } else {
                    apps.add(app)
                }
            }
        }
        sortApps(apps)
        return apps
    }

    private fun sortApps(apps: List<AppInfo>) {
        try {
            // Sorts the list in place; an exception is only printed, and the apps are still
            // returned.
            Collections.sort(apps, AppInfoComparator())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Compares only first characters, so names that share an initial compare equal and keep their
     * query order, because Collections.sort is stable.
     */
    internal class AppInfoComparator : Comparator<AppInfo> {
        override fun compare(lhs: AppInfo, rhs: AppInfo): Int {
            return compareByInitial(lhs, rhs)
        }

        fun compareByInitial(lhs: AppInfo, rhs: AppInfo): Int {
            // An empty name on either side gives -1; queryInstalledApps never yields empty names.
            return if (lhs.appName.length > 0 && rhs.appName.length > 0) {
                compareInitials(lhs.appName[0], rhs.appName[0])
            } else -1
        }

        private fun compareInitials(c1: Char, c2: Char): Int {
            var c1 = c1
            var c2 = c2
            // Lowercase maps to uppercase by subtracting the gap, so 'b' (98) becomes 'B' (66);
            // against 'A' (65) the result is 1, which puts "bank" after "Apple".
            if (c1 >= 'a') c1 -= ('a' - 'A')
            if (c2 >= 'a') c2 -= ('a' - 'A')
            return c1 - c2
        }

    }
}
