package com.free.vpn.proxy.shortcut.report.event

/**
 * The connected interstitial was clicked.
 */
class ConnectedClickEvent : ConnectedReportEvent("adsI_Connected_click")
