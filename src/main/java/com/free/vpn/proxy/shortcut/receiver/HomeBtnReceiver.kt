/*
 * Turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into callbacks on the HomeKeyListener given at
 * construction. The callback is chosen by the broadcast's "reason" string extra.
 */
package com.free.vpn.proxy.shortcut.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class HomeBtnReceiver constructor(private val keyFun: HomeKeyListener) : BroadcastReceiver() {

    companion object {
        private const val SYSTEM_DIALOG_REASON_KEY = "reason"
        private const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        private const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        private const val SYSTEM_DIALOG_REASON_ASSIST = "assist"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Any other action is ignored, even when the receiver is registered for more.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
            val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
            if (reason != null) {
                // Exactly one callback runs per broadcast, and a missing or unknown reason runs
                // none.
                when (reason) {
                    SYSTEM_DIALOG_REASON_HOME_KEY -> keyFun.onHomeKey()
                    SYSTEM_DIALOG_REASON_RECENT_APPS -> keyFun.onRecentApps()
                    SYSTEM_DIALOG_REASON_ASSIST -> keyFun.onAssist()
                    else -> {
                    }
                }
            }
        }
    }
}
