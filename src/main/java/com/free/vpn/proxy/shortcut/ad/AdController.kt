package com.free.vpn.proxy.shortcut.ad

import android.app.Activity
import android.view.ViewGroup
import com.free.vpn.proxy.shortcut.ad.controller.SplashAdRequestController
import com.free.vpn.proxy.shortcut.purchase.guide.PurchaseGuide
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.mopub.nativeads.NativeAd
import com.valdetor.lib.utils.PrefsHelper
import com.zalvilor.commonlibrary.AppContext
import proxy.free.vpn.snap.com.ad.AdListener
import proxy.free.vpn.snap.com.ad.AdManager
import proxy.free.vpn.snap.com.ad.MopubIncubator
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

/**
 * Loads and shows the native ads of the current screens. The companion holds the gates: a VIP
 * gets no ads, a user in the fresh-install session gets no native ad requests, and the rewarded
 * video is on only when the remote config turned it on for users this many days after install.
 */
class AdController {

    /**
     * The loaded splash ad, if one waits in the native ad cache.
     */
    val splashAd: NativeAd?
        get() = MopubIncubator.INSTANCE.cacheManager[SplashAdMeta().adKey]

    fun loadSplashAd(listener: AdListener<NativeAd>? = null) {
        MopubIncubator.INSTANCE.loadAd(AppContext.getApplication(), SplashAdMeta(), listener)
    }

    /**
     * Draws [nativeAd] into [parent]; [listener] hears its impression and clicks.
     */
    fun showNativeAd(activity: Activity, adMeta: AdMeta, nativeAd: NativeAd, parent: ViewGroup,
                     listener: NativeAd.MoPubNativeEventListener?) {
        MopubIncubator.INSTANCE.showAd(activity, adMeta, nativeAd, parent, listener)
    }

    fun loadAd(activity: Activity, adMeta: AdMeta, nativeAd: NativeAd, parent: ViewGroup,
               listener: NativeAd.MoPubNativeEventListener?) {
        showNativeAd(activity, adMeta, nativeAd, parent, listener)
    }

    fun bindAd(activity: Activity, adMeta: AdMeta, nativeAd: NativeAd, parent: ViewGroup,
               listener: NativeAd.MoPubNativeEventListener?) {
        showNativeAd(activity, adMeta, nativeAd, parent, listener)
    }

    companion object {

        private var initialized = false

        /**
         * Returns whether this user gets ads. The first time it does, the ad manager is set up
         * and starts keeping the backup ad loaded.
         */
        @JvmStatic
        fun initialize(): Boolean {
            if (!isAdEnabled()) {
                return false
            }
            if (!initialized) {
                initialized = true
                val adManager = AdManager.getInstance()
                adManager.initialize(AppContext.getApplication())
                adManager.loadAd(BackUpAdMeta())
            }
            return true
        }

        /**
         * The VIP gate: only a free user sees ads.
         */
        @JvmStatic
        fun isAdEnabled(): Boolean {
            return !UserManager2.isVip()
        }

        /**
         * The fresh-install gate: true once the user is past the session the app was installed
         * in, when native ads may be requested.
         */
        @JvmStatic
        fun isFreshProtect(): Boolean {
            return !UserManager2.isFresh()
        }

        @JvmStatic
        fun isAdAllowed(): Boolean {
            return isAdEnabled() && isFreshProtect()
        }

        /**
         * The remote-config gate of the rewarded video: on from the configured day after install;
         * a stored 0 means the config turned it off.
         */
        @JvmStatic
        fun hasRewardVideo(): Boolean {
            val afterDays = PrefsHelper.getInstance(AppContext.getApplication())
                    .getInt(PrefsHelper.videoAdConfigKey, 0)
            return isAdEnabled() && afterDays > 0 && PurchaseGuide.getElapsedTime() >= afterDays
        }

        /**
         * Whether the splash screen may ask for a splash ad now: ads are on and no splash
         * request is running.
         */
        @JvmStatic
        fun requestSplashAd(): Boolean {
            return initialize() && SplashAdRequestController.INSTANCE.isAvailable()
        }

        /**
         * Gets the ads of the next screens on their way from the splash screen: the splash ad and
         * the rewarded video.
         */
        @JvmStatic
        fun showSplash(activity: Activity) {
            AdController().loadSplashAd()
            VideoAdManager.initialize(activity)
        }

        /**
         * True when the splash screen shows ads to this user.
         */
        @JvmStatic
        val isSplashReady: Boolean
            get() = isAdAllowed()

        /**
         * The rewarded video player of [activity]; the rewarded video SDK is set up on the first
         * call.
         */
        internal fun createVideoAdManager(activity: Activity): VideoAdManager {
            VideoAdManager.initialize(activity)
            return VideoAdManager.create(activity)
        }
    }
}
