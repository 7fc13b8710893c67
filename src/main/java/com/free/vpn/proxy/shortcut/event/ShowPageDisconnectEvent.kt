package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * show_page_disconnect
 * 进入接轨页面
 */
class ShowPageDisconnectEvent:BaseReportEvent("show_page_disconnect")
