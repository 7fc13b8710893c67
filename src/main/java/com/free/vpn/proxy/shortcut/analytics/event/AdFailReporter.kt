package com.free.vpn.proxy.shortcut.analytics.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * An AdMob interstitial failed to load: how long after its request, and why.
 */
class AdFailReporter : BaseReportEvent("adsI_admob_fail") {

    fun onFail(failMillis: Long, reason: String): AdFailReporter {
        addParam("fail_ms", failMillis.toString())
        addParam("reason", reason)
        return this
    }

    fun report(): Boolean = sendEvent()
}
