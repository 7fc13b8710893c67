package com.free.vpn.proxy.shortcut.analytics.events

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * The outcome of a free-trial purchase and the screen and sku it came from.
 */
class TrialStats : BaseReportEvent("purchase_trial") {
    fun setResult(successful: Boolean, via: String) {
        addParam("is_successful", successful.toString())
        addParam("via", via)
    }

    fun send() = sendEvent()
}
