package com.free.vpn.proxy.shortcut.event.ad

import com.free.vpn.proxy.shortcut.event.ErrorEvent

/**
 * The disconnect interstitial failed to load.
 */
class DisconnectAdFailedEvent : ErrorEvent("adsI_Disconnect_fail")
