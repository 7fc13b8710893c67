package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * 接轨广告展现
 */
class AdsDisconnectNativeShowEvent:BaseReportEvent("adsN_DisconnectNative_show")
