package com.free.vpn.proxy.shortcut.event.banner

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * A banner loaded.
 */
class BannerLoadedEvent : BaseReportEvent("adsB_Banner_fill")
