/*
 * Interstitial for the connect-success moment, using the ad unit named by the
 * mopub_ad_connect_interstitial string. It adds debug logging and EventTracker reports on top of
 * MoPubInterstitialAd's load, retry and deferred-show logic. Each override calls the parent first
 * and then reports. The reports are: a request when a load actually starts, a failure with its
 * error code, loaded, clicked, and shown or not-shown outcomes. The parent's onInterstitialLoaded
 * and its one-shot back callback call showWhenReady, so the show reporting here also covers those
 * deferred shows.
 */
package com.free.vpn.proxy.shortcut

import android.app.Activity
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.None
import com.zalvilor.commonlibrary.Some
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.util.logDebugWithTag
import com.free.vpn.proxy.shortcut.report.event.ConnectedClickEvent
import com.free.vpn.proxy.shortcut.report.event.ConnectedFailEvent
import com.free.vpn.proxy.shortcut.report.event.ConnectedLoadedEvent
import com.free.vpn.proxy.shortcut.report.event.ConnectedNotShownEvent
import com.free.vpn.proxy.shortcut.report.event.ConnectedRequestEvent
import com.free.vpn.proxy.shortcut.report.event.ConnectedShowEvent
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial

class ConnectedMoPubInterstitialAd(activity: Activity) : MoPubInterstitialAd(activity, AppContext.getString2(R.string.mopub_ad_connect_interstitial)) {

    override val adTypeName = "InterstitialConnectedAd"

    override fun loadAd(): Boolean {
        logDebugWithTag(adTypeName, "准备请求连接成功广告")
        return super.loadAd().also {
            // The request event is tracked only when the parent accepted the load. A refused load
            // reports nothing, because the parent already logged it.
            when(if (it) Some(EventTracker.createEvent(ConnectedRequestEvent::class.java).track()) else None) {
                is Some -> {
                    // 请求成功
                }
                is None -> {
                    // do nothing
                }
            }
        }
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
        super.onInterstitialFailed(interstitial, errorCode)
        logDebugWithTag(adTypeName, "连接成功广告请求失败 $errorCode")
        // A null error code is reported as an empty reason.
        EventTracker.createEvent(ConnectedFailEvent::class.java).setReason(errorCode?.toString() ?: "").track()
    }

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
        super.onInterstitialLoaded(interstitial)
        logDebugWithTag(adTypeName, "连接成功广告请求成功 ${interstitial != null}")
        EventTracker.createEvent(ConnectedLoadedEvent::class.java)
                .track()
    }

    override fun showWhenReady(isPolicy: Boolean): Boolean {
        logDebugWithTag(adTypeName, "延时展示广告")
        return tryShow().also {
            // After a successful tryShow, a show event is built. It is prepared when isPolicy is
            // true (the parent's back-callback path) and cancelled when false (a foreground load),
            // and it is tracked either way.
            when(if (it) Some(EventTracker.createEvent(ConnectedShowEvent::class.java).also {
                when(if (isPolicy) Some(it.prepare()) else None) {
                    is Some -> {
                    }
                    is None -> {
                        it.cancel()
                    }
                }
            }.track()) else None) {
                is Some -> {
                }
                is None -> {
                    // tryShow refused, so a prepared not-shown event is tracked instead.
                    EventTracker.createEvent(ConnectedNotShownEvent::class.java)
                            .prepare().track()
                }
            }
        }
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
        super.onInterstitialShown(interstitial)
        logDebugWithTag(adTypeName, "连接成功广告展示")
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
        super.onInterstitialDismissed(interstitial)
        logDebugWithTag(adTypeName, "连接成功广告关闭")
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
        super.onInterstitialClicked(interstitial)
        logDebugWithTag(adTypeName, "连接成功广告点击")

        EventTracker.createEvent(ConnectedClickEvent::class.java).track()
    }

    override fun show(listener: MoPubInterstitial.InterstitialAdListener?): Boolean {
        return super.show(listener).also {
            // A refused show tracks a prepared not-shown event. An accepted show tracks a
            // cancelled show event.
            when(if (!it) Some(EventTracker.createEvent(ConnectedNotShownEvent::class.java).prepare().track()) else None) {
                is Some -> {
                    // 没有展示返回
                }
                is None -> {
                    EventTracker.createEvent(ConnectedShowEvent::class.java).cancel().track()
                }
            }
        }
    }
}
