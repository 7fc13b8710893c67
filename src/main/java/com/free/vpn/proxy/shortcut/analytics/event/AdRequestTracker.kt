/*
 * Builds the interstitial request event: start() stamps the current wall-clock milliseconds, and
 * report() sends the event.
 */
package com.free.vpn.proxy.shortcut.analytics.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * An AdMob interstitial request.
 */
class AdRequestTracker : BaseReportEvent("adsI_admob_request") {

    fun start(): AdRequestTracker {
        addParam("start_at", System.currentTimeMillis().toString())
        return this
    }

    fun report(): Boolean = sendEvent()
}
