/*
 * Wraps a MoPub interstitial built from the disconnect ad-unit string resource, and adds a debug
 * log and an analytics event at each lifecycle step. loadAd reports the enabled event only when
 * the base load succeeds. The failed, loaded, shown, dismissed and clicked callbacks each run the
 * base handling first and then log or report. Both show paths, showWhenReady and show, send a
 * DelayAdShowEvent when the ad is shown and a show-failed DelayAdActionEvent when it is not, and
 * they return the base result unchanged.
 */
package com.free.vpn.proxy.shortcut

import android.app.Activity
import com.free.vpn.proxy.shortcut.event.ad.DelayAdActionEvent
import com.free.vpn.proxy.shortcut.event.ad.DelayAdShowEvent
import com.free.vpn.proxy.shortcut.event.ad.DisconnectAdClickedEvent
import com.free.vpn.proxy.shortcut.event.ad.DisconnectAdEnabledEvent
import com.free.vpn.proxy.shortcut.event.ad.DisconnectAdFailedEvent
import com.free.vpn.proxy.shortcut.event.ad.DisconnectAdLoadedEvent
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.util.Logger
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial

internal class DisconnectInterstitialAd(activity: Activity) : MoPubInterstitialAd(activity, AppContext.getString(R.string.mopub_ad_disconnect_interstitial)) {

    /**
     * This name is the tag for every Logger call in this class.
     */
    override val adTypeName: String
        get() = InterstitialDisconnectedAd

    override fun loadAd(): Boolean {
        Logger.logDebugWithTag(adTypeName, "准备请求断开连接广告")
        val success = super.loadAd()
        // The enabled event is sent only when the base load returns true, so a refused request
        // leaves no trace apart from the debug log.
        if (success) {
            EventTracker.createEvent(DisconnectAdEnabledEvent::class.java).sendEvent()
        }
        return success
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial?, code: MoPubErrorCode?) {
        super.onInterstitialFailed(interstitial, code)
        Logger.logDebugWithTag(adTypeName, "断开连接广告请求失败 $code")
        // A null error code is reported as an empty string, so the event always carries the
        // parameter.
        EventTracker.createEvent(DisconnectAdFailedEvent::class.java).withErrorCode(code?.toString() ?: "")
                .sendEvent()
    }

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
        super.onInterstitialLoaded(interstitial)
        EventTracker.createEvent(DisconnectAdLoadedEvent::class.java).sendEvent()
        Logger.logDebugWithTag(adTypeName, "断开连接广告请求成功 ${interstitial != null}")
    }

    /**
     * highEcpmAd only chooses the eCPM tag on a successful show. A failed show sends the same
     * show-failed event whatever the flag is.
     */
    override fun showWhenReady(highEcpmAd: Boolean): Boolean {
        Logger.logDebugWithTag(adTypeName, "延时展示广告")
        val shown = showIfLoaded()
        if (shown) {
            val showEvent = EventTracker.createEvent(DelayAdShowEvent::class.java)
            if (highEcpmAd) {
                showEvent.withHighEcpm()
            } else {
                showEvent.withNormalEcpm()
            }
            showEvent.sendEvent()
        } else {
            EventTracker.createEvent(DelayAdActionEvent::class.java).withShowFailed().sendEvent()
        }
        return shown
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
        super.onInterstitialShown(interstitial)
        Logger.logDebugWithTag(adTypeName, "断开连接广告展示")
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
        super.onInterstitialDismissed(interstitial)
        Logger.logDebugWithTag(adTypeName, "断开连接广告关闭")
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
        super.onInterstitialClicked(interstitial)
        Logger.logDebugWithTag(adTypeName, "断开连接广告点击")
        EventTracker.createEvent(DisconnectAdClickedEvent::class.java).sendEvent()
    }

    /**
     * Whatever the base show returns, true is reported as a normal-eCPM show and false as a show
     * failure, and the value is passed back as is.
     */
    override fun show(listener: MoPubInterstitial.InterstitialAdListener?): Boolean {
        val withHighEcpmBiding = super.show(listener)
        if (!withHighEcpmBiding) {
            EventTracker.createEvent(DelayAdActionEvent::class.java).withShowFailed().sendEvent()
        } else {
            EventTracker.createEvent(DelayAdShowEvent::class.java).withNormalEcpm().sendEvent()
        }
        return withHighEcpmBiding
    }

    companion object {

        /**
         * Used as adTypeName, so it tags every log line this ad writes.
         */
        private const val InterstitialDisconnectedAd = "InterstitialDisconnectedAd"
    }
}
