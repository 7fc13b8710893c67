/*
 * Configures DISCONNECT_ADMOB_NATIVE with a single disconnect-result layout in the last AdMeta
 * slot, and overrides both the provider and the AdMob native loader.
 */
package com.free.vpn.proxy.shortcut.ad

import adsdk.AdLoader
import adsdk.AdPlace
import adsdk.provider.AdProvider
import adtypes.AdError
import adtypes.AdNative
import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.ad.loader.DisConnAdMobNativeLoader
import com.free.vpn.proxy.shortcut.ad.provider.DisConnAdMobNativeProvider
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class DisConnAdMobNativeAdMeta : AdMeta(
    AdPlace.DISCONNECT_ADMOB_NATIVE,
    -1,
    -1,
    R.layout.gnt_place_disconn_result_view
) {
    override fun adProvider(): AdProvider {
        return DisConnAdMobNativeProvider.create()
    }

    /**
     * Builds a new DisConnAdMobNativeLoader on every call and hands it this meta object.
     */
    override fun adMobNativeLoader(): AdLoader<AdNative, AdError> {
        return DisConnAdMobNativeLoader(this)
    }
}
