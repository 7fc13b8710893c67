/*
 * Holds one launchable activity's names, icon, user-app flag and a mutable selection flag.
 */
package com.free.vpn.proxy.shortcut.model

import android.graphics.drawable.Drawable

class AppInfo(
    val className: String,
    val packageName: String,
    val appName: String,
    val icon: Drawable,
    val isUserApp: Boolean,
    var selected: Boolean
) {
    // The same flag under the name the app list screen uses.
    var isSelected: Boolean
        get() = selected
        @JvmName("setIsSelected") set(value) {
            selected = value
        }

    /**
     * Only the package name counts here, so two activities of one package are equal and hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        val app = (other as AppInfo)
        return packageName == app.packageName
    }

    override fun hashCode(): Int = packageName.hashCode()
}
