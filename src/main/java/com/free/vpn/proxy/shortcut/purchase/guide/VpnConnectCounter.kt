/*
 * Watches VPN status changes. On each change to status 7 it calls PurchaseGuide.resetGuide() and
 * then runs the stored callbacks in insertion order.
 */
package com.free.vpn.proxy.shortcut.purchase.guide

import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.vpn.events.StatusObserver

/**
 * 启动计数（vpn类型统一计数）
 */
class VpnConnectCounter : StatusObserver {
    // 连接时触发回调
    private val listeners = ArrayList<Runnable>()

    override fun onStatusChanged(status: Long) {
        // 7 为已连接状态
        if (status == 7L){
            notifyListeners(listeners)
        }
    }

    private fun notifyListeners( listeners: ArrayList<Runnable>) {
        // Called on every connection event, not only the first, and before any callback runs.
        PurchaseGuide.resetGuide()

        Logger.logDebugWithTag("huzhi", "add vpn connected times ${AppConfig.getVpnConnectedTimes()}")
        for (runnable in listeners) {
            runnable.run()
        }
    }
}
