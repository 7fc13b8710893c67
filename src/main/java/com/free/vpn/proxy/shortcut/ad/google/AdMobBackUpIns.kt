/*
 * Interstitial for BACKUP_INS that requests its next load as soon as one is closed, but only while
 * the app is not in the background.
 */
package com.free.vpn.proxy.shortcut.ad.google

import adsdk.AdPlace
import android.app.Activity
import com.free.vpn.proxy.shortcut.BackHandler

class AdMobBackUpIns(activity: Activity) : AdMobInterstitial(activity, AdPlace.BACKUP_INS) {

    override fun onAdOpened() {
        super.onAdOpened()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // In the background no reload is queued, so the next load waits for another
        // requestLoadAd2() call.
        if (!BackHandler.isInBackground) {
            requestLoadAd2()
        }
    }
}
