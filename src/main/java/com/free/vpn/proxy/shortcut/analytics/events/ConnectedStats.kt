package com.free.vpn.proxy.shortcut.analytics.events

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * Sent when the connected screen with the free-trial offer closes.
 */
class ConnectedStats : BaseReportEvent("show_page_connected") {
    fun addEvent(key: String, value: String) {
        addParam(key, value)
    }

    fun send() = sendEvent()
}
