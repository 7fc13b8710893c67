/*
 * Decides whether a Wi-Fi connection notification may be posted. The checks run only while the VPN
 * is disconnected, and the first failing check returns false. They read the user switch, show
 * counts and per-SSID flags kept in WifiNotificationStore, plus the elapsed time from
 * PurchaseGuide.
 */
package com.free.vpn.proxy.shortcut.wifi

import android.net.wifi.WifiInfo
import com.free.vpn.proxy.shortcut.purchase.guide.PurchaseGuide
import com.free.vpn.proxy.shortcut.utils.WifiSecurityHelper
import com.valdetor.lib.vpn.VpnState
import java.util.concurrent.TimeUnit

class NotificationPolicy {
    companion object PolicyChecker {

        fun shouldShowNotification(
            wifiInfo: WifiInfo,
            wifiSecureValue: Int,
            eventVia: Int
        ): Boolean {
            if (VpnState.isDisconnected()) {
                if (!isAllowedByUser()) {
                    return false
                }
                if (!isIntervalElapsed()) {
                    return false
                }
                if (!isShowTimesBelowLimit(eventVia)) {
                    return false
                }
                if (!isAllowedSsid(wifiInfo, wifiSecureValue)) {
                    return false
                }
                return true
            }
            return false
        }

        private fun isAllowedSsid(info: WifiInfo, wifiSecureValue: Int): Boolean {
            // Unsecured networks skip the per-SSID limit. A secured network is suppressed once its
            // SSID is recorded as shown.
            if (!WifiSecurityHelper.isSecured(wifiSecureValue)) {
                return true
            }
            if (WifiNotificationStore.isSsidShown(info.ssid)) {
                return false
            }
            return true
        }

        private fun isShowTimesBelowLimit(eventVia: Int): Boolean {
            // The count is kept separately for each eventVia value, so stored counts of 0 through
            // 4 pass and each value allows at most five shows.
            return WifiNotificationStore.getShowTimes(eventVia) < 5
        }

        private fun isIntervalElapsed(): Boolean {
            return PurchaseGuide.getElapsedTime(TimeUnit.HOURS) >= 8
        }

        private fun isAllowedByUser(): Boolean {
            return WifiNotificationStore.isNotificationAllowed()
        }
    }
}
