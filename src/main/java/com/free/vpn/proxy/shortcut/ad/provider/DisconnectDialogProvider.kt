package com.free.vpn.proxy.shortcut.ad.provider

import adsdk.provider.AdProvider

/**
 * The ad network: MoPub, for the disconnect dialog.
 */
class DisconnectDialogProvider private constructor() : AdProvider {
    companion object {
        fun create(): AdProvider = DisconnectDialogProvider()
    }
}
