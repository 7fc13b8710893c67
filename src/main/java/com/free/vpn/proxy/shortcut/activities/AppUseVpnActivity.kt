/*
 * Lets the user pick which installed apps go through the VPN; any app left unselected is kept in a
 * bypass list. The activity loads installed apps asynchronously through InstalledAppLoader. Bypass
 * keys read from PrefsHelper are then matched against the loaded map, and the list is shown in a
 * RecyclerView with a header switch and a filter menu. Each toggle updates the shared AppInfo
 * objects, the bypassPackages list and the saved preference string together. On finish, a
 * BypassAppsChangedEvent is posted if the bypass set differs from the one first loaded.
 */
package com.free.vpn.proxy.shortcut.activities

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.base.CompatStatusBarActivity
import com.free.vpn.proxy.shortcut.adapters.AppsListAdapter
import com.free.vpn.proxy.shortcut.adapters.HeaderAdapter
import com.free.vpn.proxy.shortcut.event.BypassAppsChangedEvent
import com.free.vpn.proxy.shortcut.model.AppInfo
import com.free.vpn.proxy.shortcut.applist.AppListContract
import com.free.vpn.proxy.shortcut.applist.InstalledAppLoader
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.free.vpn.proxy.shortcut.widget.ApplistHeader
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.utils.PrefsHelper
import kotlinx.android.synthetic.main.al_activity_appusevpn.*
import org.greenrobot.eventbus.EventBus

class AppUseVpnActivity : CompatStatusBarActivity(), View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, HeaderAdapter.OnItemClickListener<AppInfo>,
        AppListContract.ResultListener {
    /**
     * Its results come back through onAppsLoaded, because this activity is the ResultListener.
     */
    private var presenter = InstalledAppLoader(this)
    lateinit var mAdapter: AppsListAdapter
    private val layoutManager = LinearLayoutManager(this)
    private lateinit var applistHeader: ApplistHeader
    /**
     * The map keys are the same values as AppInfo.className, and bypassPackages stores those keys.
     */
    lateinit var mApps: LinkedHashMap<String, AppInfo>
    private var shownApps: ArrayList<AppInfo> = ArrayList()
    private var bypassPackages = ArrayList<String>()
    /**
     * Snapshot taken after stale entries are pruned; finish compares against it to detect changes.
     */
    private var initialBypassPackages = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.al_activity_appusevpn)
        toolbar.setTitleTextColor(Color.WHITE)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        presenter.setContext(this)

        val byPassPkg = PrefsHelper.getInstance(applicationContext).getString(PrefsHelper.byPassPkgKey, "")
        Logger.logError("byPassPkg = $byPassPkg")
        // The split is skipped for an empty string so that no empty key is added.
        if (byPassPkg.isNotEmpty()) {

            val apps = byPassPkg.split(";")
            for (app in apps) {

                // Only the part before '#' is kept; it is the map key, not the packageName stored
                // after it.
                val info = app.split("#")
                bypassPackages.add(info[0])
            }
        }

        val pm = packageManager
        presenter.loadAppsAsync(true, pm)

        // Turning off change animations stops updateItem refreshes from cross-fading rows.
        val animator = applist.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false

        AppConfig.markShuntFunctionRealized()
    }

    override fun onAppsLoaded(apps: LinkedHashMap<String, AppInfo>?) {
        apps?.let {
            this.mApps = apps
            for ((_, app) in apps) {
                shownApps.add(app)
            }

            // isSelected false means the app bypasses the VPN. Keys with no installed app are
            // removed, so saveBypassList's mApps[pkg]!! lookup finds every key.
            val it = bypassPackages.iterator()

            // Drop saved entries whose app is no longer installed
            while (it.hasNext()) {
                val packageName = it.next()
                if (apps[packageName] != null)
                    apps[packageName]!!.isSelected = false
                else
                    it.remove()
            }

            initialBypassPackages.addAll(bypassPackages)

            // 展示表格项目
            progress_bar.visibility = View.GONE
            // On a later load the adapter already exists and only gets new data.
            if (!::mAdapter.isInitialized) {
                applist.layoutManager = layoutManager

                mAdapter = AppsListAdapter(this)

                applistHeader = ApplistHeader(this)
                // The switch is on only when no app is bypassed.
                applistHeader.setSwitchChecked(bypassPackages.isEmpty())
                applistHeader.setOnMenuClickListener(this)

                mAdapter.setData(shownApps)

                mAdapter.setHeaderView(applistHeader)
                mAdapter.setOnItemClickListener(this)

                applist.adapter = mAdapter
            } else {
                mAdapter.setData(shownApps)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.menu_all_apps -> {
                applistHeader.setTitle(R.string.al_all_apps)
                shownApps.clear()
                for ((_, app) in mApps) {
                    shownApps.add(app)
                }
                mAdapter.setData(shownApps)
            }
            // Keeps only apps whose isUserApp is false; the same AppInfo objects are shared with
            // mApps, so their selection state carries over.
            R.id.menu_system_apps -> {
                applistHeader.setTitle(R.string.al_system_apps)
                shownApps.clear()

                for ((_, app) in mApps) {

                    if (!app.isUserApp) {

                        shownApps.add(app)
                    }
                }
                mAdapter.setData(shownApps)
            }
        }
        return true
    }

    override fun onClick(v: View?) {
        // Applies the switch's new state to every currently shown app: on selects them and clears
        // them from bypass, off adds each one once.
        if (v == applistHeader) {
            main_switch.isChecked = !main_switch.isChecked
            for ((index, app) in shownApps.withIndex()) {
                app.isSelected = main_switch.isChecked
                mApps[app.className]!!.isSelected = main_switch.isChecked
                mAdapter.updateItem(app, index)
                if (!main_switch.isChecked) {
                    if (!bypassPackages.contains(app.className)) bypassPackages.add(app.className)
                } else {
                    bypassPackages.remove(app.className)
                }
            }


            saveBypassList()
        }
    }

    override fun onAppToggled(position: Int, data: AppInfo) {
        data.isSelected = !data.isSelected
        for ((index, app) in shownApps.withIndex()) {
            // Matches by packageName and updates every shown row with that package.
            if (app.packageName == data.packageName) {
                app.isSelected = data.isSelected
                mApps[app.className]!!.isSelected = data.isSelected
                mAdapter.updateItem(app, index)
                if (!data.isSelected) {
                    bypassPackages.add(app.className)
                } else {
                    bypassPackages.remove(app.className)
                }
            }
        }

        // The header switch stays on only while the bypass list is empty.
        applistHeader.setSwitchChecked(bypassPackages.size == 0)
        saveBypassList()

    }

    // Stored as "key#packageName" entries joined by ';'
    private fun saveBypassList() {
        var str = ""
        if (bypassPackages.size > 0) {
            for ((index, pkg) in bypassPackages.withIndex()) {
                if (index == 0) {
                    str = pkg + "#" + mApps[pkg]!!.packageName
                } else {
                    str += ";$pkg#" + mApps[pkg]!!.packageName
                }
            }
        }
        PrefsHelper.getInstance(applicationContext).setString(PrefsHelper.byPassPkgKey, str)
    }


    override fun finish() {
        // With equal sizes, any key absent from the snapshot means the set changed. For example,
        // initial [a,b] and current [a,c] post once when c is reached. A different size always
        // posts.
        if (bypassPackages.size == initialBypassPackages.size) {
            for (pkg in bypassPackages) {
                Logger.logError("stop $pkg")
                if (!initialBypassPackages.contains(pkg)) {

                    EventBus.getDefault().post(BypassAppsChangedEvent())
                    break
                }
            }
        } else {
            EventBus.getDefault().post(BypassAppsChangedEvent())
        }
        // Runs after the event check both for the toolbar's up button and for normal back
        // navigation.
        super.finish()
    }
}
