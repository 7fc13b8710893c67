/*
 * Exposes one lazily created instance that reuses the fresh-protect availability check with no
 * added condition.
 */
package com.free.vpn.proxy.shortcut.ad.controller

class DisconnectAdRequestController private constructor(): ProtectedAdRequestController() {

    companion object {

        val INSTANCE by lazy { DisconnectAdRequestController() }

    }

}
