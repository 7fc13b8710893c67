/*
 * Unlike the other reporting listeners, this one wraps a caller's listener and reports the connect
 * ad's impressions and clicks.
 */
package com.free.vpn.proxy.shortcut.ad

import android.view.View
import com.free.vpn.proxy.shortcut.event.AdsConnectNativeClickEvent
import com.free.vpn.proxy.shortcut.event.AdsConnectNativeShowEvent
import com.mopub.nativeads.NativeAd
import com.zalvilor.commonlibrary.report.EventTracker

/**
 * Passes the connect ad's impression and clicks on to [listener] and reports them.
 */
class NativeEventListenerWrapper(listener: NativeAd.MoPubNativeEventListener?) : BaseNativeAdListener(listener) {

    override fun onImpression(view: View?) {
        // The wrapped listener hears the impression before the event is sent, so if that listener
        // throws, no event is reported.
        super.onImpression(view)
        EventTracker.createEvent(AdsConnectNativeShowEvent::class.java).sendEvent()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        EventTracker.createEvent(AdsConnectNativeClickEvent::class.java).sendEvent()
    }
}
