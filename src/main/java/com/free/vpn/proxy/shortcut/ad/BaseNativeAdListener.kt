package com.free.vpn.proxy.shortcut.ad

import android.view.View
import com.mopub.nativeads.NativeAd

/**
 * Hears the impression and clicks of a shown native ad and passes them on to [listener], if any.
 * Subclasses report them.
 */
open class BaseNativeAdListener(
        private val listener: NativeAd.MoPubNativeEventListener? = null
) : NativeAd.MoPubNativeEventListener {

    override fun onImpression(view: View?) {
        listener?.onImpression(view)
    }

    override fun onClick(view: View?) {
        listener?.onClick(view)
    }
}
