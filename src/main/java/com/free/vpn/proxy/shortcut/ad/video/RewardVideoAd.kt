package com.free.vpn.proxy.shortcut.ad.video

import com.free.vpn.proxy.shortcut.ad.listener.DisplayListener
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.zalvilor.commonlibrary.util.Logger

/**
 * A rewarded video show that runs [callback] once the video has been watched to the end, or when
 * it fails to play, so the reward is not lost. The callback runs once per show: it is set again
 * before each one.
 */
class RewardVideoAd(var callback: () -> Unit) : DisplayListener {

    override fun onDisplayStarted(adUnitId: String) {
        Logger.logDebugWithTag("rewardVideo", "started $adUnitId")
    }

    override fun onDisplayError(adUnitId: String, errorCode: MoPubErrorCode) {
        Logger.logDebugWithTag("rewardVideo", "error $adUnitId $errorCode")
        grant()
    }

    override fun onDisplayCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
        grant()
    }

    override fun onDisplayClosed(adUnitId: String) {
        Logger.logDebugWithTag("rewardVideo", "closed $adUnitId")
    }

    private fun grant() {
        val action = callback
        callback = {}
        action()
    }
}
