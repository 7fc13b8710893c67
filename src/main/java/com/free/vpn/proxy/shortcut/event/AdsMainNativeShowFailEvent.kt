/*
 * ErrorEvent subclass for the main native show failure, with the inherited error_code setters.
 */
package com.free.vpn.proxy.shortcut.event

class AdsMainNativeShowFailEvent:ErrorEvent("adsN_MainNative_show_fail")
