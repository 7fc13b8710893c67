/*
 * Wraps the retrying loader with disconnect-native analytics: a request event after the base
 * request handling, a fail event with the error code name before the retry logic, and a fill event
 * only when the loaded ad is non-null.
 */
package com.free.vpn.proxy.shortcut.ad.loader

import com.free.vpn.proxy.shortcut.event.AdsDisconnectNativeFailEvent
import com.free.vpn.proxy.shortcut.event.AdsDisconnectNativeFillEvent
import com.free.vpn.proxy.shortcut.event.AdsDisconnectNativeRequestEvent
import com.zalvilor.commonlibrary.report.EventTracker
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class StatsNativeAdLoader(adMeta: AdMeta) : RetryNativeAdLoader(adMeta) {

    override fun onRequest() {
        super.onRequest()
        EventTracker.createEvent(AdsDisconnectNativeRequestEvent::class.java).sendEvent()

    }

    override fun onNativeFail(code: NativeErrorCode?) {

        EventTracker.createEvent(AdsDisconnectNativeFailEvent::class.java).withErrorCode(code?.name).sendEvent()
        // Tracking runs before the base call, so failures are counted whether or not a retry
        // follows.
        super.onNativeFail(code)
    }

    override fun onNativeLoad(ad: NativeAd?) {
        super.onNativeLoad(ad)
        if (ad != null) {
            EventTracker.createEvent(AdsDisconnectNativeFillEvent::class.java).sendEvent()
        }
    }
}
