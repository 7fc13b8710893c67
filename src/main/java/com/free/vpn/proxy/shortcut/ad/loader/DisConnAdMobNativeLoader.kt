package com.free.vpn.proxy.shortcut.ad.loader

import adsdk.AdLoader
import adtypes.AdError
import adtypes.AdNative
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

/**
 * The loader of the AdMob native ad of the disconnect summary.
 */
class DisConnAdMobNativeLoader(val adMeta: AdMeta) : AdLoader<AdNative, AdError>
