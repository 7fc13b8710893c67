/*
 * Video ad show failure event; it extends BaseReportEvent directly, and withError records
 * error_code and returns itself for chaining.
 */
package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

class AdsVideoAdsShowFailEvent:BaseReportEvent("adsN_VideoAds_show_fail") {
    fun withError(error:String):AdsVideoAdsShowFailEvent{
        addParam("error_code",error)
        return this
    }
}
