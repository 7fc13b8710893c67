/*
 * Forwards inventory results to a listener held only weakly, so a pending query does not keep it
 * alive. Once the listener is collected, both callbacks do nothing.
 */
package com.free.vpn.proxy.shortcut.billing

import com.zalvilor.android.googleplay.util.Inventory
import java.lang.ref.WeakReference

class WeakInventoryListener(listener: InventoryListener) : InventoryListener {

    private val listenerRef = WeakReference(listener)

    override fun onInventoryError(message: String) {
        listenerRef.get()?.onInventoryError(message)
    }

    override fun onInventoryLoaded(inv: Inventory) {
        listenerRef.get()?.onInventoryLoaded(inv)
    }
}
