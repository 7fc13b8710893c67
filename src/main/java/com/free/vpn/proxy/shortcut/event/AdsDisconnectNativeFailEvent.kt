package com.free.vpn.proxy.shortcut.event

/**
 * 接轨广告请求失败时
 */
class AdsDisconnectNativeFailEvent:ErrorEvent("adsN_DisconnectNative_fail")
