/*
 * Binds HOME_MOPUB to three home layouts named for MoPub, Facebook and Google. Request parameters
 * come from AdRequestFactory and providers from MoPubHomeProvider.
 */
package com.free.vpn.proxy.shortcut.ad

import adsdk.AdPlace
import adsdk.provider.AdProvider
import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.ad.provider.MoPubHomeProvider
import com.mopub.nativeads.RequestParameters
import proxy.free.vpn.snap.com.ad.pojo.AdMeta
import proxy.free.vpn.snap.com.ad.pojo.AdRequestFactory

class HomeMoPubAdMeta : AdMeta(AdPlace.HOME_MOPUB, R.layout.ad_home_na_mopub, R.layout.ad_home_na_facebook, R.layout.ad_home_na_google) {
    /**
     * A new AdRequestFactory.create() result is returned on every call; nothing is cached here.
     */
    override fun requestParameters(): RequestParameters {
        return AdRequestFactory.create()
    }

    override fun adProvider(): AdProvider {
        return MoPubHomeProvider.create()
    }
}
