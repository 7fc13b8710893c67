package com.free.vpn.proxy.shortcut.event

/**
 * Posted on the EventBus when the user changes which apps bypass the VPN, so a running connection
 * can be rebuilt with the new list.
 */
class BypassAppsChangedEvent
