/*
 * A marker AdProvider for MoPub; the private constructor means instances come only from create().
 */
package com.free.vpn.proxy.shortcut.ad.provider

import adsdk.provider.AdProvider

/**
 * The ad network: MoPub.
 */
class MoPubProvider private constructor() : AdProvider {
    companion object {
        fun create(): AdProvider = MoPubProvider()
    }
}
