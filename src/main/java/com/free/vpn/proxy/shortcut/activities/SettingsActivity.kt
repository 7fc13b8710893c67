/*
 * Shows settings with a back arrow in the toolbar and a switch bound to
 * WifiNotificationStore.isNotificationAllowed.
 */
package com.free.vpn.proxy.shortcut.activities

import android.graphics.Color
import android.os.Bundle
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.base.CompatStatusBarActivity
import com.free.vpn.proxy.shortcut.wifi.WifiNotificationStore
import kotlinx.android.synthetic.main.al_activity_settings.*

class SettingsActivity : CompatStatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.al_activity_settings)


        toolbar.setTitleTextColor(Color.WHITE)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // The switch is set from the store before the listener is attached, so this initial value
        // is not written back.
        notification_switch.isChecked = WifiNotificationStore.isNotificationAllowed
        notification_switch.setOnCheckedChangeListener(NotificationToggleListener.instance)

    }

}
