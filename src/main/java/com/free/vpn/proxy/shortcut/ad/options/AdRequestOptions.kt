package com.free.vpn.proxy.shortcut.ad.options

/**
 * How an AdMob native ad is drawn: whether its media (main image) is shown.
 */
class AdRequestOptions(val showMedia: Boolean = true)
