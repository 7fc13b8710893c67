/*
 * Declares one callback that reports the new value of an enabled flag.
 */
package com.free.vpn.proxy.shortcut.callbacks

interface StateCallback {

    fun onEnabledChanged(enabled: Boolean)

}
