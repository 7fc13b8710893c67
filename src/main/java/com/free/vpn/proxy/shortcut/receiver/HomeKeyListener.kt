package com.free.vpn.proxy.shortcut.receiver

/**
 * Told by HomeBtnReceiver which system key closed the system dialogs.
 */
interface HomeKeyListener {
    fun onHomeKey()

    fun onRecentApps()

    fun onAssist()
}
