package com.free.vpn.proxy.shortcut.event.ad

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * The disconnect interstitial was clicked.
 */
class DisconnectAdClickedEvent : BaseReportEvent("adsI_Disconnect_click")
