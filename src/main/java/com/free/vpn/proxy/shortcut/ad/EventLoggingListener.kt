/*
 * Each callback first runs the BaseNativeAdListener step, which passes nothing on here because no
 * listener is given, then sends one event to the tracker.
 */
package com.free.vpn.proxy.shortcut.ad

import android.view.View
import com.free.vpn.proxy.shortcut.event.AdsMainNativeClickEvent
import com.free.vpn.proxy.shortcut.event.AdsMainNativeShowEvent
import com.zalvilor.commonlibrary.report.EventTracker

/**
 * Reports the shows and clicks of the main (splash) native ad.
 */
open class EventLoggingListener : BaseNativeAdListener() {

    override fun onImpression(view: View?) {
        super.onImpression(view)
        EventTracker.createEvent(AdsMainNativeShowEvent::class.java).sendEvent()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        EventTracker.createEvent(AdsMainNativeClickEvent::class.java).sendEvent()
    }
}
