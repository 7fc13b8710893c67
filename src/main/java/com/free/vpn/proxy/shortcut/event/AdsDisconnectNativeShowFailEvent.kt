/*
 * ErrorEvent subclass for the disconnect native show failure, with the inherited error_code
 * setters.
 */
package com.free.vpn.proxy.shortcut.event

class AdsDisconnectNativeShowFailEvent :ErrorEvent("adsN_DisconnectNative_show_fail")
