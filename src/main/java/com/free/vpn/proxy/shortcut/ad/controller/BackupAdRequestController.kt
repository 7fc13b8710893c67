/*
 * Holds one lazily created instance that keeps the inherited fresh-protect availability check
 * unchanged.
 */
package com.free.vpn.proxy.shortcut.ad.controller

class BackupAdRequestController private constructor(): ProtectedAdRequestController() {

    companion object {

        val INSTANCE by lazy { BackupAdRequestController() }

    }
}
