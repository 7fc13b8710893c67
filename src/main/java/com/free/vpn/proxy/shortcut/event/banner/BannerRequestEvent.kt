package com.free.vpn.proxy.shortcut.event.banner

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * A banner load was started.
 */
class BannerRequestEvent : BaseReportEvent("adsB_Banner_request")
