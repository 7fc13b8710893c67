/*
 * ErrorEvent subclass, so callers attach error_code through withErrorCode or withNoAd before
 * sending.
 */
package com.free.vpn.proxy.shortcut.event

class AdsConnectNativeShowFailEvent:ErrorEvent("adsN_ConnectNative_show_fail")
