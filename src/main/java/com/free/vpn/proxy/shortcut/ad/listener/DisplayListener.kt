package com.free.vpn.proxy.shortcut.ad.listener

import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode

/**
 * Hears one show of a rewarded video: start, playback error, reward, close.
 */
interface DisplayListener {
    fun onDisplayStarted(adUnitId: String)

    fun onDisplayError(adUnitId: String, errorCode: MoPubErrorCode)

    fun onDisplayCompleted(adUnitIds: Set<String>, reward: MoPubReward)

    fun onDisplayClosed(adUnitId: String)
}
