/*
 * Adds two behaviors to the proxy interstitial: an optional retry after a failed load, capped by a
 * counter that resets on success, and a deferred show. If an ad is ready, showAd2 shows it at
 * once. Otherwise it can arm showDelayWhenLoaded, so the next onAdLoaded shows the ad if the app
 * is in the foreground. The flag is cleared after each load and on each open.
 */
package com.free.vpn.proxy.shortcut.ad.google

import adsdk.util.LogFormat
import android.app.Activity
import com.free.vpn.proxy.shortcut.BackHandler
import com.google.android.gms.ads.AdListener
import com.zalvilor.commonlibrary.util.Logger

/**
 * 加载完成的时候可自动展示
 */
open class AdMobInterstitial(activity: Activity, adID: String) : AdMobProxyInterstitial(activity, adID) {

    /**
     * Retry gate that onAdFailedToLoad and retryLoad both check before issuing another request.
     */
    private var retryEnabled: Boolean = false
    private var retryCount = 0
    /**
     * retryCount starts at 0 and the cap is 1, so a streak of failures triggers at most one extra
     * request until a load succeeds and resets the count.
     */
    private var maxRetryCount = 1

    /**
     * Volatile so that writes from showAd2 and from the ad callbacks are visible across threads.
     */
    @Volatile
    private var showDelayWhenLoaded = false

    private fun retryLoad() {
        if (retryEnabled
                && retryCount < maxRetryCount) {
            retryCount++
            Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} retryFailLoad() called")
            requestLoadAd2()
        }
    }

    fun setShowDelayWhenLoaded(showDelayWhenLoaded: Boolean) {
        this.showDelayWhenLoaded = showDelayWhenLoaded
    }

    fun resetRetryCount() {
        retryCount = 0
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
        if (retryEnabled) {
            retryLoad()
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        resetRetryCount()
        Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} onAdLoaded() showDelayWhenLoaded=$showDelayWhenLoaded")
        // The deferred show happens only if the flag was armed and the app is in the foreground;
        // in the background the loaded ad is kept and only logged.
        if (showDelayWhenLoaded) {
            if (BackHandler.isInBackground) {
                Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} onAdLoaded() called requestLoad showAd in background=${BackHandler.isInBackground}")
            } else {
                Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} onAdLoaded() called requestLoad showAd " +
                        " in background=${BackHandler.isInBackground}")
                showLoadedAd()
            }
        }
        // Cleared whether or not the ad was shown, so a load that lands in the background does not
        // trigger a show later.
        showDelayWhenLoaded = false
    }

    override fun onAdOpened() {
        super.onAdOpened()
        showDelayWhenLoaded = false
    }

    fun showAd2(listener: AdListener?, showDelayWhenLoaded: Boolean): Boolean {
        Logger.logDebugWithTag(tag, "showAd() called with: listener = [$listener], showDelayWhenLoaded = [$showDelayWhenLoaded]")
        // A second show is refused while the tracker reports one on screen; the listener is left
        // untouched in that case.
        if (tracker.isShowing()) {
            Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} showAd() 正在展示广告，不能重复展示")
            return false
        }
        // Replaces any earlier listener, including with null, before the show attempt.
        setListener(listener)
        // The flag is armed only when the tracker reports no loaded ad; if one is loaded,
        // showLoadedAd below shows it directly.
        if (!tracker.isLoaded()) {
            this.showDelayWhenLoaded = showDelayWhenLoaded
        }

        return showLoadedAd()
    }
}
