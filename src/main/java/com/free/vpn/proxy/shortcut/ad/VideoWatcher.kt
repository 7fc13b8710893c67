package com.free.vpn.proxy.shortcut.ad

import com.common.util.collection.snapshot
import com.free.vpn.proxy.shortcut.ad.controller.RewardVideoRequestController
import com.free.vpn.proxy.shortcut.ad.listener.DisplayListener
import com.free.vpn.proxy.shortcut.event.AdsVideoAdsClickEvent
import com.free.vpn.proxy.shortcut.event.AdsVideoAdsFailEvent
import com.free.vpn.proxy.shortcut.event.AdsVideoAdsFillEvent
import com.free.vpn.proxy.shortcut.event.AdsVideoAdsShowEvent
import com.free.vpn.proxy.shortcut.event.AdsVideoAdsShowFailEvent
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.util.Logger
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideoListener
import java.util.Collections
import java.util.WeakHashMap

class VideoWatcher : MoPubRewardedVideoListener {

    /**
     * Weak keys let listeners be dropped once collected; nothing removes them otherwise, so this
     * set never keeps a listener alive.
     */
    private val displayListeners = Collections.newSetFromMap(WeakHashMap<DisplayListener, Boolean>())

    /**
     * Called when an ad is successfully loaded.
     * @param adUnitId ID of the ad unit for the ad that was successfully loaded.
     */
    override fun onRewardedVideoLoadSuccess(adUnitId: String) {
        // Ends the request started in loadRewardedVideo. Failure does the same, so each request is
        // closed either way.
        RewardVideoRequestController.instance.finishRequest()
        Logger.logDebugWithTag("rewardVideo", "onRewardedVideoLoadSuccess $adUnitId ")
        EventTracker.createEvent(AdsVideoAdsFillEvent::class.java).sendEvent()
    }

    /**
     * Called when an ad fails to load.
     * @param adUnitId     ID of the ad unit for the ad that failed to load.
     * @param errorCode   A [MoPubErrorCode] for the loading error.
     */
    override fun onRewardedVideoLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
        RewardVideoRequestController.instance.finishRequest()
        Logger.logDebugWithTag("rewardVideo", "onRewardedVideoLoadFailure $adUnitId ,$errorCode")
        EventTracker.createEvent(AdsVideoAdsFailEvent::class.java)
                .withError(errorCode.toString())
                .sendEvent()
    }

    override fun onRewardedVideoStarted(adUnitId: String) {
        Logger.logDebugWithTag("jdoe", "onRewardedVideoStarted $adUnitId ")
        EventTracker.createEvent(AdsVideoAdsShowEvent::class.java).sendEvent()
        // Iterates a snapshot so a listener that adds listeners during its callback does not
        // change the set mid-loop.
        for (listener in displayListeners.snapshot()) {
            listener.onDisplayStarted(adUnitId)
        }
    }

    override fun onRewardedVideoPlaybackError(adUnitId: String, errorCode: MoPubErrorCode) {
        Logger.logDebugWithTag("jdoe", "onRewardedVideoPlaybackError $adUnitId ,$errorCode")
        EventTracker.createEvent(AdsVideoAdsShowFailEvent::class.java)
                .withError(errorCode.toString())
                .sendEvent()

        for (listener in displayListeners.snapshot()) {
            listener.onDisplayError(adUnitId, errorCode)
        }
    }

    override fun onRewardedVideoClosed(adUnitId: String) {
        Logger.logWarnWithTag("jdoe", "onRewardedVideoClosed $adUnitId")
        for (listener in displayListeners.snapshot()) {
            listener.onDisplayClosed(adUnitId)
        }
        // Preloads the next ad with the default meta after listeners are told the ad closed. It is
        // posted to the main handler rather than called inline, and the meta's throttle may still
        // block it.
        AppContext.mainHandler.post {
            VideoAdManager.loadRewardedVideo(RewardVideoMeta())
        }

    }

    /**
     * Invoked when a rewarded video is completed.
     * @param adUnitIds ID of the ad unit that was played.
     * @param reward    Instance of [MoPubReward] which contains reward amount
     * and reward currency name identifying the reward amount.
     */
    override fun onRewardedVideoCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
        // Receives a set of ad unit IDs, not one, and passes it unchanged to each listener.
        Logger.logDebugWithTag("jdoe", "onRewardedVideoCompleted ")
        for (listener in displayListeners.snapshot()) {
            listener.onDisplayCompleted(adUnitIds, reward)
        }

    }

    override fun onRewardedVideoClicked(adUnitId: String) {
        Logger.logDebugWithTag("jdoe", "onRewardedVideoClicked $adUnitId ")
        EventTracker.createEvent(AdsVideoAdsClickEvent::class.java).sendEvent()
    }

    fun addDisplayListener(listener: DisplayListener) {
        displayListeners.add(listener)
    }
}
