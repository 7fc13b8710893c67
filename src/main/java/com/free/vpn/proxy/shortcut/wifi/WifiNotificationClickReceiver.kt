/*
 * Handles a tap on the Wi-Fi notification. It opens the splash screen as a launcher entry in a new
 * task and reports a click event tagged with the notification's security code.
 */
package com.free.vpn.proxy.shortcut.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.free.vpn.proxy.shortcut.activities.ALSplashActivity
import com.free.vpn.proxy.shortcut.event.ClickNotificationEvent
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.EventTracker

class WifiNotificationClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

        val launchIntent = Intent(AppContext.getApplication(), ALSplashActivity::class.java)
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        launchIntent.action = Intent.ACTION_MAIN
        // The receiver's context is not an activity, so NEW_TASK is required for startActivity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContext.getApplication().startActivity(launchIntent)
        val event = EventTracker.createEvent(ClickNotificationEvent::class.java)
        // A missing intent or missing extras gives -1. If extras exist but lack the key,
        // Bundle.getInt returns 0.
        val key = intent?.extras?.getInt("wifi_secure_key") ?: -1
        event.withVia(key).withProcessClick().sendEvent()
    }


}
