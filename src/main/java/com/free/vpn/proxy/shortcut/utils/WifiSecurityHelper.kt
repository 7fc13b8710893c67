/*
 * Classifies a saved Wi-Fi configuration by checking WPA-PSK key management first, then WPA-EAP or
 * IEEE 802.1X, then a WEP key in slot 0, and falls back to none. isSecured is true for every code
 * except SECURITY_NONE.
 */
package com.free.vpn.proxy.shortcut.utils

import android.net.wifi.WifiConfiguration

object WifiSecurityHelper {
    private const val SECURITY_NONE = 0
    private const val SECURITY_PSK = 1
    private const val SECURITY_EAP = 2
    private const val SECURITY_WEP = 4

    fun getSecurityType(config: WifiConfiguration): Int {
        val allowed = config.allowedKeyManagement
        return if (allowed[WifiConfiguration.KeyMgmt.WPA_PSK]) SECURITY_PSK
        else if (allowed[WifiConfiguration.KeyMgmt.WPA_EAP] || allowed[WifiConfiguration.KeyMgmt.IEEE8021X]) SECURITY_EAP
        else if (config.wepKeys[0] != null) SECURITY_WEP
        else SECURITY_NONE
    }

    fun isSecured(security: Int): Boolean {
        return !(security == SECURITY_NONE)
    }

}
