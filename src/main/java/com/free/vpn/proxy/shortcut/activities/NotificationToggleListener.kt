/*
 * Writes a switch's checked state straight into WifiNotificationStore; the single shared instance
 * holds no state of its own.
 */
package com.free.vpn.proxy.shortcut.activities

import android.widget.CompoundButton
import com.free.vpn.proxy.shortcut.wifi.WifiNotificationStore

internal class NotificationToggleListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        WifiNotificationStore.isNotificationAllowed = isChecked
    }

    companion object {
        val instance = NotificationToggleListener()
    }
}
