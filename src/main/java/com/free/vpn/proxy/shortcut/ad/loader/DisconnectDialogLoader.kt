package com.free.vpn.proxy.shortcut.ad.loader

import proxy.free.vpn.snap.com.ad.NativeAdSource
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

/**
 * Follows the native ad requests of the disconnect dialog placements.
 */
class DisconnectDialogLoader(adMeta: AdMeta) : NativeAdSource(adMeta)
