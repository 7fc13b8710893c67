package com.zalvilor.commonlibrary.util

/**
 * Posted on the EventBus at each VPN status change (1 wait, 2-6 connecting steps, 7 connected,
 * 8 error, 9 exiting).
 */
class VpnStateEvent(val state: Long)
