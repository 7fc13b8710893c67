package com.free.vpn.proxy.shortcut.ad.provider

import adsdk.provider.AdProvider

/**
 * The ad network: AdMob, for the home placements.
 */
class AdMobHomeProvider private constructor() : AdProvider {
    companion object {
        fun create(): AdProvider = AdMobHomeProvider()
    }
}
