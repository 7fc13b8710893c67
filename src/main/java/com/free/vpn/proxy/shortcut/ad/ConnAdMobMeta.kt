/*
 * Ties the CONN_ADMOB place to one layout in the last AdMeta slot, with -1 in the two slots before
 * it, and to AdMobProvider for its provider.
 */
package com.free.vpn.proxy.shortcut.ad

import adsdk.AdPlace
import adsdk.provider.AdProvider
import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.ad.provider.AdMobProvider
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class ConnAdMobMeta : AdMeta(AdPlace.CONN_ADMOB, -1, -1,
    R.layout.gnt_place_conn_view) {
    override fun adProvider(): AdProvider {
        return AdMobProvider.create()
    }
}
