package com.free.vpn.proxy.shortcut.ad

import adsdk.AdPlace
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.ad.controller.DisconnectAdRequestController
import com.free.vpn.proxy.shortcut.ad.loader.StatsNativeAdLoader
import proxy.free.vpn.snap.com.ad.NativeAdSource
import proxy.free.vpn.snap.com.ad.pojo.AdMeta
import proxy.free.vpn.snap.com.ad.throttle.Throttle

/**
 * The native ad of the disconnect summary; its requests are reported as the disconnect native
 * ad's.
 */
class DisconnectAdMeta : AdMeta(AdPlace.DISCONNECT, R.layout.ad_disconnect_native, R.layout.ad_backup_native_facebook, -1) {

    override val throttle: Throttle
        get() = DisconnectAdRequestController.INSTANCE

    override fun createSource(): NativeAdSource {
        return StatsNativeAdLoader(this)
    }
}
