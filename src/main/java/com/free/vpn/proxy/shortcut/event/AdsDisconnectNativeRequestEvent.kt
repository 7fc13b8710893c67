package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * 接轨广告请求
 */
class AdsDisconnectNativeRequestEvent:BaseReportEvent("adsN_DisconnectNative_request")
