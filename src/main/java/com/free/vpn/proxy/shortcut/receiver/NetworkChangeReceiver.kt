package com.free.vpn.proxy.shortcut.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import com.zalvilor.commonlibrary.AppContext
import org.greenrobot.eventbus.EventBus

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The service comes from AppContext, so the context and intent passed in are never read
        // and may be null.
        val connectionManager =
            AppContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectionManager.activeNetworkInfo
        // No active network (null) counts as offline, the same as an unavailable one.
        if (networkInfo != null && networkInfo.isAvailable) {
            EventBus.getDefault().post(NetworkStateEvent(true))
        } else {
            EventBus.getDefault().post(NetworkStateEvent(false))
        }
    }
}
