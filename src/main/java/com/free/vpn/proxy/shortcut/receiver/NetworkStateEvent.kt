package com.free.vpn.proxy.shortcut.receiver

/**
 * Posted on the EventBus by NetworkChangeReceiver: whether a network is available now.
 */
class NetworkStateEvent(val available: Boolean)
