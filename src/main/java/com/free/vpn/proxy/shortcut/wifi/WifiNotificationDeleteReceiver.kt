/*
 * Runs when the user dismisses the Wi-Fi notification and reports a clear event tagged with the
 * intent's security code, or -1 when the intent or its extras are absent.
 */
package com.free.vpn.proxy.shortcut.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.free.vpn.proxy.shortcut.event.ClickNotificationEvent
import com.zalvilor.commonlibrary.report.EventTracker

class WifiNotificationDeleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val event = EventTracker.createEvent(ClickNotificationEvent::class.java)
        val key = intent?.extras?.getInt("wifi_secure_key") ?: -1
        event.withVia(key).withProcessClear().sendEvent()
    }
}
