/*
 * Adds main-native analytics to the retrying loader: a request event after the base request
 * handling, a fill event only when the loaded ad is non-null, and a fail event carrying the error
 * code name before the base retry logic runs.
 */
package com.free.vpn.proxy.shortcut.ad.loader

import com.free.vpn.proxy.shortcut.event.AdsMainNativeFailEvent
import com.free.vpn.proxy.shortcut.event.AdsMainNativeFillEvent
import com.free.vpn.proxy.shortcut.event.AdsMainNativeRequestEvent
import com.zalvilor.commonlibrary.report.EventTracker
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class EventNativeAdLoader(adMeta: AdMeta) : RetryNativeAdLoader(adMeta) {

    override fun onNativeFail(code: NativeErrorCode?) {
        EventTracker.createEvent(AdsMainNativeFailEvent::class.java)
            .withErrorCode(code?.name)
            .sendEvent()

        // The fail event is sent first, so it is recorded even when the retry is then skipped.
        super.onNativeFail(code)
    }

    override fun onRequest() {
        super.onRequest()
        EventTracker.createEvent(AdsMainNativeRequestEvent::class.java).sendEvent()
    }

    override fun onNativeLoad(ad: NativeAd?) {
        super.onNativeLoad(ad)
        if (ad != null) {
            EventTracker.createEvent(AdsMainNativeFillEvent::class.java).sendEvent()
        }
    }
}
