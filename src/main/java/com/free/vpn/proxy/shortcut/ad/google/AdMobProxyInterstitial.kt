/*
 * Wraps one Google InterstitialAd and registers itself as its listener. Each callback first
 * updates AdStats.Tracker, reports analytics events and logs, then forwards to an optional
 * external AdListener. Loads start only through requestLoadAd2, which asks statsTracker for
 * permission and stamps requestStartTime. onAdLoaded stamps loadedTime, and the fail, load and
 * impression reports measure their durations from these two stamps. Showing goes through
 * showLoadedAd, which acts only on an ad that is already loaded.
 */
package com.free.vpn.proxy.shortcut.ad.google

import adsdk.util.LogFormat
import adtypes.AdError
import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.os.SystemClock
import com.free.vpn.proxy.shortcut.AdBackHandler
import com.free.vpn.proxy.shortcut.ad.stats.AdStats
import com.free.vpn.proxy.shortcut.analytics.event.AdFailReporter
import com.free.vpn.proxy.shortcut.analytics.event.AdImpressionTracker
import com.free.vpn.proxy.shortcut.analytics.event.AdLoadTracker
import com.free.vpn.proxy.shortcut.analytics.event.AdRequestTracker
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.util.Logger

open class AdMobProxyInterstitial(
        private val activity: Activity,
        val adUnitId: String
) : AdListener(), LifecycleObserver {
    /**
     * Log tag shared with subclasses, which log under the same name.
     */
    val tag = "AdMobInterstitial"
    private val interstitialAd: InterstitialAd

    /**
     * Receives every lifecycle event below and decides isAllowRequest; subclasses read it through
     * tracker.
     */
    private val statsTracker = AdStats.Tracker()

    /**
     * Optional forward target, replaced rather than chained by setListener; when it is null,
     * callbacks stop here.
     */
    private var listener: AdListener? = null

    /**
     * Set on each allowed request from elapsedRealtime; it stays 0 until the first request, so a
     * duration reported before any request counts from boot.
     */
    private var requestStartTime: Long = 0

    /**
     * Stamped in onAdLoaded; onAdImpression subtracts it to get the time from load to impression.
     */
    private var loadedTime: Long = 0

    val tracker: AdStats.Tracker
        get() {
            return statsTracker
        }

    /**
     * The ad is bound to this object as listener and to adUnitId once, at construction.
     */
    init {
        interstitialAd = InterstitialAd(activity).also {
            it.adListener = this
            it.adUnitId = adUnitId
        }
    }

    fun setListener(listener: AdListener?) {
        this.listener = listener
    }

    open fun resetStats() {
        statsTracker.reset()
    }

    open fun isAllowRequest(): Boolean {
        return statsTracker.isAllowRequest()
    }

    /**
     * Returns true only when a request was actually issued; a denied request only logs and returns
     * false. The tracker is notified and the start time stamped before loadAd, so the callbacks
     * that follow measure from this request.
     */
    open fun requestLoadAd2(): Boolean {
        val allowRequest = isAllowRequest()
        var attempted = false
        if (allowRequest) {
            Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} requestLoadAd() called with allowRequest true")
            statsTracker.onRequest()
            requestStartTime = SystemClock.elapsedRealtime()
            val adRequest = AdRequest.Builder().build()
            interstitialAd.loadAd(adRequest)

            // The request event is started and reported at once, whatever the later outcome of the
            // load.
            val requestTracker = EventTracker.createEvent(AdRequestTracker::class.java)
            requestTracker.start()
            requestTracker.report()
            attempted = true
        } else {
            Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} requestLoadAd() called with not allowRequest")
        }
        return attempted
    }

    /**
     * Shows only if the SDK reports a loaded ad; otherwise it returns false without requesting
     * one.
     */
    fun showLoadedAd(): Boolean {
        Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} showAd() called isLoaded=${interstitialAd.isLoaded}")
        if (interstitialAd.isLoaded) {
            interstitialAd.show()
            return true
        }
        return false
    }

    /**
     * Runs on ON_DESTROY while this object is observing a lifecycle; it only logs and leaves the
     * ad as it is.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onActivityDestroy() {
        Logger.logDebugWithTag(tag, "onActivityDestroy() called")
    }

    override fun onAdClicked() {
        Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} onAdClicked() called")
        listener?.onAdClicked()
    }

    override fun onAdClosed() {
        Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} onAdClosed() called")
        statsTracker.onClosed()
        listener?.onAdClosed()
    }

    override fun onAdFailedToLoad(errorCode: Int) {

        val failReporter = EventTracker.createEvent(AdFailReporter::class.java)
        // Reports failure latency: a request at 10000 ms and a failure at 12500 ms give 2500 ms,
        // with the error code turned into a message through AdError.
        failReporter.onFail(SystemClock.elapsedRealtime() - requestStartTime, AdError(errorCode).toMessage())
        failReporter.report()

        Logger.logErrorWithTag(tag, "${LogFormat.format(adUnitId)} onAdFailedToLoad() called with: p0 = [$errorCode]")
        statsTracker.onFailed()
        listener?.onAdFailedToLoad(errorCode)
    }

    override fun onAdImpression() {
        val impressionTracker = EventTracker.createEvent(AdImpressionTracker::class.java)
        // Reports two durations: a request at 1000, a load at 3000 and an impression at 8000 give
        // 7000 since the request and 5000 since the load.
        impressionTracker.onImpression(SystemClock.elapsedRealtime() - requestStartTime, SystemClock.elapsedRealtime() - loadedTime)
        impressionTracker.report()
        Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} onAdImpression() called")
        statsTracker.onImpression()
        listener?.onAdImpression()
    }

    override fun onAdLeftApplication() {
        // Flags AdBackHandler before forwarding, for when a click takes the user out of the app.
        AdBackHandler.setIgnoreBackLogged(true)
        Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} onAdLeftApplication() called")
        listener?.onAdLeftApplication()
    }

    override fun onAdLoaded() {
        // loadedTime is stamped first, so a later impression can measure the time since this load.
        loadedTime = SystemClock.elapsedRealtime()
        val loadTracker = EventTracker.createEvent(AdLoadTracker::class.java)
        loadTracker.onLoaded(SystemClock.elapsedRealtime() - requestStartTime)
        loadTracker.report()
        Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} onAdLoaded() called")
        statsTracker.onLoaded()
        listener?.onAdLoaded()
    }

    override fun onAdOpened() {
        // Records an impression in statsTracker, as onAdImpression also does.
        statsTracker.onImpression()
        Logger.logDebugWithTag(tag, "${LogFormat.format(adUnitId)} onAdOpened() called")
        listener?.onAdOpened()
    }

}
