/*
 * Contract for code that reacts when the app returns to the foreground.
 */
package com.free.vpn.proxy.shortcut

import android.app.Activity

interface BackCallback {
    fun onAppBack(activity: Activity, elapsedMillis: Long)
}
