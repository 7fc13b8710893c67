package com.free.vpn.proxy.shortcut.report.event

/**
 * A load of the connected interstitial was started.
 */
class ConnectedRequestEvent : ConnectedReportEvent("adsI_Connected_request")
