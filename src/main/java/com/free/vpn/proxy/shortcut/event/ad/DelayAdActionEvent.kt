package com.free.vpn.proxy.shortcut.event.ad

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * What came of an interstitial due after the user's action.
 */
class DelayAdActionEvent : BaseReportEvent("adsI_delay_action") {

    fun withShowFailed(): DelayAdActionEvent {
        addParam("action", "show_failed")
        return this
    }
}
