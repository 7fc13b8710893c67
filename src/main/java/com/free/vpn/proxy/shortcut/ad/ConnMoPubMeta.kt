/*
 * Binds CONN_MOPUB to three connect layouts named for MoPub, Facebook and Google, and takes each
 * adProvider() result from MoPubProvider.create().
 */
package com.free.vpn.proxy.shortcut.ad

import adsdk.AdPlace
import adsdk.provider.AdProvider
import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.ad.provider.MoPubProvider
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class ConnMoPubMeta : AdMeta(AdPlace.CONN_MOPUB, R.layout.ad_connect_na_mopub, R.layout.ad_connect_na_facebook, R.layout.ad_connect_na_google) {
    override fun adProvider(): AdProvider {
        return MoPubProvider.create()
    }
}
