package com.free.vpn.proxy.shortcut.report.event

/**
 * The connected interstitial loaded.
 */
class ConnectedLoadedEvent : ConnectedReportEvent("adsI_Connected_fill")
