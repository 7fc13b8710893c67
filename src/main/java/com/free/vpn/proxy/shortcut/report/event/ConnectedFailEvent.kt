package com.free.vpn.proxy.shortcut.report.event

/**
 * The connected interstitial failed to load, and why.
 */
class ConnectedFailEvent : ConnectedReportEvent("adsI_Connected_fail") {

    fun setReason(reason: String): ConnectedFailEvent {
        addParam("reason", reason)
        return this
    }
}
