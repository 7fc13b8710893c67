package com.free.vpn.proxy.shortcut.ad

import adsdk.AdPlace
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.ad.controller.SplashAdRequestController
import com.free.vpn.proxy.shortcut.ad.loader.EventNativeAdLoader
import proxy.free.vpn.snap.com.ad.NativeAdSource
import proxy.free.vpn.snap.com.ad.pojo.AdMeta
import proxy.free.vpn.snap.com.ad.throttle.Throttle

/**
 * The native ad of the splash screen; its requests are reported as the main native ad's.
 */
class SplashAdMeta : AdMeta(AdPlace.SPLASH, R.layout.ad_splash_native, R.layout.ad_splash_native_facebook, -1) {

    override val throttle: Throttle
        get() = SplashAdRequestController.INSTANCE

    override fun createSource(): NativeAdSource {
        return EventNativeAdLoader(this)
    }
}
