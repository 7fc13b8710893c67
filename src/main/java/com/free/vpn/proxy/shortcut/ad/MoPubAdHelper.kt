package com.free.vpn.proxy.shortcut.ad

import android.app.Activity
import android.view.ViewGroup
import com.mopub.nativeads.NativeAd
import com.zalvilor.commonlibrary.AppContext
import proxy.free.vpn.snap.com.ad.MopubIncubator
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

/**
 * Shows a placement's MoPub native ad where the screen can only use an ad that is already loaded.
 */
class MoPubAdHelper {

    /**
     * The placement's loaded ad; with none, a load starts for the next time and null is returned.
     */
    fun loadAd(adMeta: AdMeta): NativeAd? {
        val ad = MopubIncubator.INSTANCE.cacheManager[adMeta.adKey]
        if (ad == null) {
            MopubIncubator.INSTANCE.loadAd(AppContext.getApplication(), adMeta)
        }
        return ad
    }

    fun show(activity: Activity, adMeta: AdMeta, nativeAd: NativeAd, parent: ViewGroup,
             listener: NativeAd.MoPubNativeEventListener?) {
        MopubIncubator.INSTANCE.showAd(activity, adMeta, nativeAd, parent, listener)
    }
}
