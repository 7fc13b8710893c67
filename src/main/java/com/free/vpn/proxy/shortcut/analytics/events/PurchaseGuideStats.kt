package com.free.vpn.proxy.shortcut.analytics.events

import com.free.vpn.proxy.shortcut.purchase.guide.PurchaseGuide
import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * Whether the free trial was tried on the purchase guide, with the days since install.
 */
class PurchaseGuideStats : BaseReportEvent("purchase_guide") {
    fun prepare() {
        addParam("ins_time", PurchaseGuide.getElapsedTime().toString())
    }

    fun setFreeTrialClicked(clicked: Boolean) {
        addParam("is_click", clicked.toString())
    }

    fun send() = sendEvent()
}
