package com.free.vpn.proxy.shortcut.event

/**
 * Posted on the EventBus when the list of apps that bypass the VPN has changed.
 */
class BypassAppsChangedEvent
