package com.free.vpn.proxy.shortcut.event.ad

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * An interstitial was shown after the user's action, with the price class of the ad.
 */
class DelayAdShowEvent : BaseReportEvent("adsI_delay_show") {

    fun withHighEcpm(): DelayAdShowEvent {
        addParam("ecpm", "high")
        return this
    }

    fun withNormalEcpm(): DelayAdShowEvent {
        addParam("ecpm", "normal")
        return this
    }
}
