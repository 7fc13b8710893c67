/*
 * Reacts to the app coming back from the background. It requests a backup ad, a splash ad and a
 * rewarded video, then opens ALSplashActivity unless the current screen is excluded by
 * shouldSkipSplash. A flag shared by all instances can suppress one return. onAppBack reads that
 * flag and always clears it afterwards, so it must be set before the app returns. The AdManager
 * instance is initialized once, when the handler is constructed.
 */
package com.free.vpn.proxy.shortcut

import android.app.Activity
import com.free.vpn.proxy.shortcut.activities.ALSplashActivity
import com.free.vpn.proxy.shortcut.activities.DisconnectResultActivity
import com.free.vpn.proxy.shortcut.activities.VpnMainActivity
import com.free.vpn.proxy.shortcut.ad.AdController
import com.free.vpn.proxy.shortcut.ad.BackUpAdMeta
import com.free.vpn.proxy.shortcut.ad.RewardVideoMeta
import com.free.vpn.proxy.shortcut.ad.VideoAdManager
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.logDebugWithTag
import com.zalvilor.commonlibrary.util.logWarnWithTag
import proxy.free.vpn.snap.com.ad.AdManager

class AdBackHandler : BackCallback {
    companion object {
        /**
         * With zero, the elapsed check in onAppBack passes for any non-negative background time,
         * so in practice shouldSkipSplash alone decides whether the splash opens.
         */
        private const val minDelay = 0

        /**
         * Lives in the companion, so it is shared by every AdBackHandler, not just the one in
         * BackHandler's set.
         */
        private var ignoreBack = false

        fun setIgnoreBack(ignore: Boolean) {
            ignoreBack = ignore
        }

        fun setIgnoreBackLogged(ignore: Boolean) {
            logDebugWithTag("adHandler", "set ignore flag $ignore")
            setIgnoreBack(ignore)
        }
    }

    private val adManager: AdManager = AdManager.getInstance()

    init {
        adManager.initialize(AppContext.getApplication())
    }

    override fun onAppBack(activity: Activity, elapsedMillis: Long) {
        logDebugWithTag("adHandler", "ignore back $ignoreBack")
        if (!ignoreBack) {
            // Ads are requested before the skip check, so they load even when no splash is opened.
            showBackupAd()
            showRewardAd()
            logDebugWithTag("adHandler", activity.javaClass.name)
            if (elapsedMillis >= minDelay && !shouldSkipSplash(activity)) {
                activity.startActivity(ALSplashActivity.newIntent(activity))
            } else {
                logWarnWithTag("adHandler", "不往Splash跳转")
            }
        } else {
            logWarnWithTag("adHandler", "广告忽略这次返回")
        }
        // Cleared on every return, whether or not it was set, so one setIgnoreBack(true) covers
        // exactly one return.
        ignoreBack = false
    }

    fun showBackupAd() {
        // Loads only when AdController.initialize() returns true.
        if (AdController.initialize()) {
            adManager.loadAd(BackUpAdMeta())
        }
    }

    private fun showRewardAd() {
        if (AdController.initialize()) {
            AdController().loadSplashAd()
            // preload reward
            VideoAdManager.loadRewardedVideo(RewardVideoMeta())
        }
    }

    /**
     * Example: ConnectedAdActivity is not one of the three listed types, but its class name
     * contains AdActivity, so the result is true. VpnMainActivity also skips once isAdReady()
     * returns true.
     */
    private fun shouldSkipSplash(activity: Activity): Boolean {
        var result = activity is LoadSplashAdActivity
                || activity is ALSplashActivity
                || activity is DisconnectResultActivity
        if (!result) {
            result = activity.javaClass.name.contains("AdActivity")
        }
        if (activity is VpnMainActivity) {
            result = result || activity.isAdReady()
        }
        return result
    }
}
