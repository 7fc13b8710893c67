package com.free.vpn.proxy.shortcut.event.banner

import com.free.vpn.proxy.shortcut.event.ErrorEvent

/**
 * A banner failed to load.
 */
class BannerFailedEvent : ErrorEvent("adsB_Banner_fail")
