package com.free.vpn.proxy.shortcut.analytics.events

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * A click on the purchase guide: the same report as ClickDialogSaleEvent, the product as its via.
 */
class GuideStats : BaseReportEvent("click_dialog_sale") {
    fun setProduct(product: String) {
        addParam("via", product)
    }

    fun setClicked(clicked: Boolean) {
        addParam("click", clicked.toString())
    }

    fun send() = sendEvent()
}
