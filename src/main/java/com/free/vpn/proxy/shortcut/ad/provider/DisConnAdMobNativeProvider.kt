package com.free.vpn.proxy.shortcut.ad.provider

import adsdk.provider.AdProvider

/**
 * The ad network: AdMob, for the native ad of the disconnect summary.
 */
class DisConnAdMobNativeProvider private constructor() : AdProvider {
    companion object {
        fun create(): AdProvider = DisConnAdMobNativeProvider()
    }
}
