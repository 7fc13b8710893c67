/*
 * Maps HOME_ADMOB to the home layout in the last AdMeta slot and serves its ads through
 * AdMobHomeProvider.create().
 */
package com.free.vpn.proxy.shortcut.ad

import adsdk.AdPlace
import adsdk.provider.AdProvider
import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.ad.provider.AdMobHomeProvider
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class HomeAdMobAdMeta : AdMeta(AdPlace.HOME_ADMOB, -1, -1,
    R.layout.gnt_place_home_view) {
    override fun adProvider(): AdProvider {
        return AdMobHomeProvider.create()
    }
}
