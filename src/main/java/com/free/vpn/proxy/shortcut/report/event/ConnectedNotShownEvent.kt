package com.free.vpn.proxy.shortcut.report.event

/**
 * The connected interstitial was due but not shown.
 */
class ConnectedNotShownEvent : ConnectedReportEvent("adsI_Connected_not_show")
