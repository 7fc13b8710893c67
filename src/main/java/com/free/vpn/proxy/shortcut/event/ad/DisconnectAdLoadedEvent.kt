package com.free.vpn.proxy.shortcut.event.ad

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * The disconnect interstitial loaded.
 */
class DisconnectAdLoadedEvent : BaseReportEvent("adsI_Disconnect_fill")
