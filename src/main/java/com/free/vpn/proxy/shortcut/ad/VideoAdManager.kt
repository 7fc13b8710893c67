package com.free.vpn.proxy.shortcut.ad

import android.app.Activity
import com.free.vpn.proxy.shortcut.ad.controller.RewardVideoRequestController
import com.free.vpn.proxy.shortcut.ad.lifecycle.LifecycleListener
import com.free.vpn.proxy.shortcut.ad.lifecycle.LifecycleBinder
import com.free.vpn.proxy.shortcut.ad.listener.DisplayListener
import com.free.vpn.proxy.shortcut.event.AdsVideoAdsRequestEvent
import com.free.vpn.proxy.shortcut.event.AdsVideoAdsShowFailEvent
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.util.Logger
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.mobileads.MoPubRewardedVideos

/**
 * Wraps one Activity so the MoPub SDK follows its lifecycle; instances come only from create,
 * while SDK setup and the shared VideoWatcher live in the companion.
 */
internal class VideoAdManager private constructor(val activity: Activity) {

    private val lifecycleListener by lazy { LifecycleListenerAdapter() }

    /**
     * Shows a cached ad for meta.adId and returns true, or requests a load (subject to its
     * throttle) and returns false. VideoWatcher holds display listeners weakly, so the caller must
     * keep its own reference to listener for callbacks to arrive.
     */
    fun showRewardedVideo(meta: RewardVideoMeta, listener: DisplayListener?): Boolean {
        val hasRewardedVideo = MoPubRewardedVideos.hasRewardedVideo(meta.adId)
        if (hasRewardedVideo) {
            listener?.let { videoWatcher.addDisplayListener(it) }
            MoPubRewardedVideos.showRewardedVideo(meta.adId)
        } else {
            loadRewardedVideo(meta)
            EventTracker.createEvent(AdsVideoAdsShowFailEvent::class.java)
                    .withError("no ad")
                    .sendEvent()
        }
        return hasRewardedVideo
    }

    /**
     * Hands the back press to MoPub so a playing ad can handle it.
     */
    fun onBackPressed() {
        MoPub.onBackPressed(activity)
    }

    /**
     * Called only from create, so every instance made there forwards this activity's lifecycle
     * events through the adapter.
     */
    private fun registerLifecycleListener() {
        LifecycleBinder.instance.bind(activity).register(lifecycleListener)
    }

    private inner class LifecycleListenerAdapter : LifecycleListener {

        private val tag = "fragment"

        override fun onCreate() {
            Logger.logDebugWithTag(tag, "onCreate")
            MoPub.onCreate(activity)
        }

        override fun onStart() {
            Logger.logDebugWithTag(tag, "onStart")
            MoPub.onStart(activity)
        }

        override fun onResume() {
            Logger.logDebugWithTag(tag, "onResume")
            MoPub.onResume(activity)
        }

        override fun onPause() {
            Logger.logDebugWithTag(tag, "onPause")
            MoPub.onPause(activity)
        }

        override fun onStop() {
            Logger.logDebugWithTag(tag, "onStop")
            MoPub.onStop(activity)
        }

        override fun onDestroy() {
            Logger.logDebugWithTag(tag, "onDestroy")
            MoPub.onDestroy(activity)
        }
    }

    companion object {

        /**
         * One watcher shared by all instances; initialize registers it as MoPub's rewarded-video
         * listener.
         */
        private val videoWatcher by lazy { VideoWatcher() }

        /**
         * Set after the first initialize, so SDK setup and listener registration run once; later
         * calls still schedule a load.
         */
        private var initialized = false

        fun initialize(activity: Activity) {
            if (!initialized) {
                Logger.logDebugWithTag("rewardVideo", "初始化视频广告配置")
                // The default RewardVideoMeta supplies the ad unit id used to configure the SDK.
                MoPub.initializeSdk(activity, SdkConfiguration.Builder(RewardVideoMeta().adId).build(), null)
                MoPubRewardedVideos.setRewardedVideoListener(videoWatcher)
                initialized = true
            }

            // Each initialize call posts an ensureLoaded for the default meta 100 ms later on the
            // main handler.
            AppContext.mainHandler.postDelayed({
                ensureLoaded(RewardVideoMeta())
            }, 100)
        }

        /**
         * Returns true when an ad is already cached; otherwise asks loadRewardedVideo to fetch one
         * and returns false even when that request is throttled.
         */
        fun ensureLoaded(meta: RewardVideoMeta): Boolean {
            val hasRewardedVideo = MoPubRewardedVideos.hasRewardedVideo(meta.adId)
            if (!hasRewardedVideo) {
                loadRewardedVideo(meta)
            } else {
                Logger.logWarnWithTag("rewardVideo", "有能展示的广告")
            }
            return hasRewardedVideo
        }

        fun create(activity: Activity) =
                VideoAdManager(activity).also {
                    it.registerLifecycleListener()
                }

        /**
         * Requests a rewarded video when the meta's throttle allows it, or when it has none.
         * Returns whether the request was made.
         */
        fun loadRewardedVideo(meta: RewardVideoMeta): Boolean {
            // A null throttle means no limit; with a throttle whose isAvailable() is false nothing
            // is requested and false is returned.
            val available = meta.throttle?.isAvailable() ?: true
            if (available) {
                // Paired with finishRequest, which VideoWatcher calls on load success or failure.
                RewardVideoRequestController.instance.startRequest()
                MoPubRewardedVideos.loadRewardedVideo(meta.adId)
                EventTracker.createEvent(AdsVideoAdsRequestEvent::class.java).sendEvent()
                Logger.logWarnWithTag("rewardVideo", "开始请求视频广告")
            } else {
                Logger.logWarnWithTag("rewardVideo", "暂不允许请求广告")
            }
            return available
        }
    }
}
