/*
 * Gates a timed throttle on AdController's fresh-protect flag: a request is available only when
 * that flag is true and the inherited throttle check also passes.
 */
package com.free.vpn.proxy.shortcut.ad.controller

import com.free.vpn.proxy.shortcut.ad.AdController
import com.zalvilor.commonlibrary.util.Logger
import proxy.free.vpn.snap.com.ad.throttle.TimedThrottle

open class ProtectedAdRequestController : TimedThrottle() {

    override fun isAvailable(): Boolean {
        val freshProtect = AdController.isFreshProtect()

        Logger.logDebugWithTag("mopub_ad", "user in fresh protect $freshProtect")
        // This short-circuits, so when the flag is false the inherited throttle check is not
        // called.
        return freshProtect && super.isAvailable()
    }

}
