/*
 * Collects key-value parameters through addEvent, then sends them all as one guide-exit event with
 * send().
 */
package com.free.vpn.proxy.shortcut.analytics.events

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * Sent when the purchase guide closes.
 */
class GuideExitStats : BaseReportEvent("exit_page_guide") {
    fun addEvent(key: String, value: String) {
        addParam(key, value)
    }

    fun send() = sendEvent()
}
