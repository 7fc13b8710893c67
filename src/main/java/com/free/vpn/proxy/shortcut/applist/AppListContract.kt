/*
 * Defines the callback that receives loaded apps keyed by class name, with null signalling
 * failure.
 */
package com.free.vpn.proxy.shortcut.applist

import com.free.vpn.proxy.shortcut.model.AppInfo

interface AppListContract {

    interface ResultListener {
        fun onAppsLoaded(apps: LinkedHashMap<String, AppInfo>?)
    }

}
