package com.free.vpn.proxy.shortcut.report.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * An event of the connected interstitial. A cancelled event is not sent; [prepare] makes it due
 * again.
 */
abstract class ConnectedReportEvent(eventName: String) : BaseReportEvent(eventName) {

    private var cancelled = false

    fun prepare(): ConnectedReportEvent {
        cancelled = false
        return this
    }

    fun cancel(): ConnectedReportEvent {
        cancelled = true
        return this
    }

    override fun isValid(): Boolean {
        return !cancelled
    }

    /**
     * Sends the event unless it was cancelled; returns whether it was sent.
     */
    fun track(): Boolean {
        return sendEvent()
    }
}
