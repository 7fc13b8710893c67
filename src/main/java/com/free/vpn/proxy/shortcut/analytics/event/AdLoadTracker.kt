package com.free.vpn.proxy.shortcut.analytics.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * An AdMob interstitial loaded, and how long after its request.
 */
class AdLoadTracker : BaseReportEvent("adsI_admob_fill") {

    fun onLoaded(loadMillis: Long): AdLoadTracker {
        addParam("load_ms", loadMillis.toString())
        return this
    }

    fun report(): Boolean = sendEvent()
}
