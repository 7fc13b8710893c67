/*
 * A marker AdProvider for AdMob; the private constructor means instances come only from create().
 */
package com.free.vpn.proxy.shortcut.ad.provider

import adsdk.provider.AdProvider

/**
 * The ad network: AdMob.
 */
class AdMobProvider private constructor() : AdProvider {
    companion object {
        fun create(): AdProvider = AdMobProvider()
    }
}
