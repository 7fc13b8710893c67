/*
 * Binds SPLASH_MOPUB to three splash layouts and MoPubProvider, and replaces the MoPub native
 * loader with SplashMoPubLoader.
 */
package com.free.vpn.proxy.shortcut.ad

import adsdk.AdLoader
import adsdk.AdPlace
import adsdk.provider.AdProvider
import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.ad.loader.SplashMoPubLoader
import com.free.vpn.proxy.shortcut.ad.provider.MoPubProvider
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class SplashMoPubAdMeta : AdMeta(AdPlace.SPLASH_MOPUB, R.layout.ad_splash_na_mopub, R.layout.ad_splash_na_facebook, R.layout.ad_splash_na_google) {
    /**
     * A new SplashMoPubLoader is created on each call, with this meta as its argument.
     */
    override fun moPubNativeLoader(): AdLoader<NativeAd, NativeErrorCode> {
        return SplashMoPubLoader(this)
    }

    override fun adProvider(): AdProvider {
        return MoPubProvider.create()
    }
}
