/*
 * Sets up DISCONNECT_DIALOG_ADMOB with one layout in the last slot and -1 in the other two. It
 * reuses the same DisconnectDialogLoader and DisconnectDialogProvider as the DISCONNECT_DIALOG
 * meta.
 */
package com.free.vpn.proxy.shortcut.ad

import adsdk.AdLoader
import adsdk.AdPlace
import adsdk.provider.AdProvider
import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.ad.loader.DisconnectDialogLoader
import com.free.vpn.proxy.shortcut.ad.provider.DisconnectDialogProvider
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class DisconnectDialogAdMobAdMeta : AdMeta(AdPlace.DISCONNECT_DIALOG_ADMOB, -1, -1, R.layout.gnt_place_disconn_dialog_view) {
    override fun moPubNativeLoader(): AdLoader<NativeAd, NativeErrorCode> {
        return DisconnectDialogLoader(this)
    }

    override fun adProvider(): AdProvider {
        return DisconnectDialogProvider.create()
    }
}
