/*
 * Each callback first goes through BaseNativeAdListener, which has no wrapped listener here
 * because the no-argument constructor is used, then sends one tracker event.
 */
package com.free.vpn.proxy.shortcut.ad

import android.view.View
import com.free.vpn.proxy.shortcut.event.AdsDisconnectNativeClickEvent
import com.free.vpn.proxy.shortcut.event.AdsDisconnectNativeShowEvent
import com.zalvilor.commonlibrary.report.EventTracker

/**
 * Reports the shows and clicks of the native ad on the disconnect summary.
 */
open class AdStatsListener : BaseNativeAdListener() {

    override fun onImpression(view: View?) {
        super.onImpression(view)
        EventTracker.createEvent(AdsDisconnectNativeShowEvent::class.java).sendEvent()
    }

    override fun onClick(view: View?) {
        // One click event is sent per click callback.
        super.onClick(view)
        EventTracker.createEvent(AdsDisconnectNativeClickEvent::class.java).sendEvent()
    }
}
