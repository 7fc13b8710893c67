/*
 * Callback pair for an inventory query: the loaded inventory or an error message.
 */
package com.free.vpn.proxy.shortcut.billing

import com.zalvilor.android.googleplay.util.Inventory

interface InventoryListener {
    fun onInventoryLoaded(inv: Inventory)
    fun onInventoryError(message: String)
}
