package com.free.vpn.proxy.shortcut.variation

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The variant of the VIP purchase experience this user is in, as the remote config assigns it;
 * 0 (the default) when none is assigned. Variant 1 also tells a user about Shadowsocks on the
 * first connection.
 */
object VipPurchasePageVariation {

    private const val KEY = "vip_purchase_page_variation"

    fun getVipPurchaseFlag(): Int {
        return FirebaseRemoteConfig.getInstance().getString(KEY).toIntOrNull() ?: 0
    }
}
