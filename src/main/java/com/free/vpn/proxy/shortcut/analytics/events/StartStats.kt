package com.free.vpn.proxy.shortcut.analytics.events

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * Sent when the purchase guide opens.
 */
class StartStats : BaseReportEvent("show_page_guide") {
    fun send() = sendEvent()
}
