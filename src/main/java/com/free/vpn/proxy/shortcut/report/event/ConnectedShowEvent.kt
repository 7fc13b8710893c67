package com.free.vpn.proxy.shortcut.report.event

/**
 * The connected interstitial was shown.
 */
class ConnectedShowEvent : ConnectedReportEvent("adsI_Connected_show")
