package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * 断开连接时处于接轨广告的被点击消息
 */
class AdsDisconnectNativeClickEvent:BaseReportEvent("adsN_DisconnectNative_click")
