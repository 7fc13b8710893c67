/*
 * Single lazily created throttle that allows a request only when AdController permits ads and the
 * inherited timed check also passes.
 */
package com.free.vpn.proxy.shortcut.ad.controller

import com.free.vpn.proxy.shortcut.ad.AdController
import proxy.free.vpn.snap.com.ad.throttle.TimedThrottle

class SplashAdRequestController private constructor() : TimedThrottle() {

    override fun isAvailable(): Boolean {

        return AdController.isAdAllowed() && super.isAvailable()
    }

    companion object {

        val INSTANCE by lazy { SplashAdRequestController() }

    }
}
