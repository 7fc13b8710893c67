/*
 * Video ad failure event; withError records the string under error_code and returns this same
 * typed instance.
 */
package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

class AdsVideoAdsFailEvent:BaseReportEvent("adsN_VideoAds_fail") {
    fun withError(error:String):AdsVideoAdsFailEvent{
        addParam("error_code",error)
        return this
    }
}
