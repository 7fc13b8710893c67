package com.free.vpn.proxy.shortcut.event.banner

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * A banner was clicked.
 */
class BannerClickedEvent : BaseReportEvent("adsB_Banner_click")
