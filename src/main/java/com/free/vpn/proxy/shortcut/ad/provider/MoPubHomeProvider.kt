package com.free.vpn.proxy.shortcut.ad.provider

import adsdk.provider.AdProvider

/**
 * The ad network: MoPub, for the home placements.
 */
class MoPubHomeProvider private constructor() : AdProvider {
    companion object {
        fun create(): AdProvider = MoPubHomeProvider()
    }
}
