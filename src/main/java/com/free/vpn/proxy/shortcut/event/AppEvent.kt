package com.free.vpn.proxy.shortcut.event

/**
 * Posted when the connected screen closes.
 */
class AppEvent
