package com.free.vpn.proxy.shortcut.analytics.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * An AdMob interstitial was seen: how long after its request and after its load.
 */
class AdImpressionTracker : BaseReportEvent("adsI_admob_show") {

    fun onImpression(sinceRequestMillis: Long, sinceLoadMillis: Long): AdImpressionTracker {
        addParam("request_ms", sinceRequestMillis.toString())
        addParam("load_ms", sinceLoadMillis.toString())
        return this
    }

    fun report(): Boolean = sendEvent()
}
