package com.free.vpn.proxy.shortcut.event.ad

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * A load of the disconnect interstitial was started.
 */
class DisconnectAdEnabledEvent : BaseReportEvent("adsI_Disconnect_request")
