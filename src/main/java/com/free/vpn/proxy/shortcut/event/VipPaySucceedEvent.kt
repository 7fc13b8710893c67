package com.free.vpn.proxy.shortcut.event

/**
 * Posted on the EventBus when the user's paid state changes or a purchase succeeds.
 */
class VipPaySucceedEvent
