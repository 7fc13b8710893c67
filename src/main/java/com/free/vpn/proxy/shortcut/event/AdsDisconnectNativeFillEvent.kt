package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * 接轨广告填充
 */
class AdsDisconnectNativeFillEvent:BaseReportEvent("adsN_DisconnectNative_fill")
