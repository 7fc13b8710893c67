/*
 * Single lazily created throttle whose availability is exactly the inherited timed check, with no
 * extra condition added.
 */
package com.free.vpn.proxy.shortcut.ad.controller

import proxy.free.vpn.snap.com.ad.throttle.TimedThrottle

class RewardVideoRequestController private constructor() : TimedThrottle() {

    override fun isAvailable(): Boolean {
        return super.isAvailable()
    }

    companion object {
        val instance by lazy {
            RewardVideoRequestController()
        }

    }
}
