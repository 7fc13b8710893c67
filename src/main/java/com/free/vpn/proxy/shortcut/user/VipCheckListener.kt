/*
 * Receives the outcome of UserManager2.checkVip: onResult reports whether any purchase was found,
 * and onFailure passes on billing's message.
 */
package com.free.vpn.proxy.shortcut.user

interface VipCheckListener {
    fun onResult(isVip: Boolean)
    fun onFailure(message: String)
}
