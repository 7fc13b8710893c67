/*
 * Hides the close button and title of a native ad drawn by the Facebook renderer once its
 * impression is reported, after the base listener's own impression handling; ads from other
 * renderers keep both views.
 */
package com.free.vpn.proxy.shortcut.activities

import android.view.View
import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.ad.AdStatsListener
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.NativeAd

class DisconnectAdImpressionListener(val ad: NativeAd) : AdStatsListener() {
    override fun onImpression(view: View?) {
        super.onImpression(view)
        if (ad.moPubAdRenderer is FacebookAdRenderer) {
            view?.findViewById<View>(R.id.closeBtn)?.also {
                it.visibility = View.GONE
                view.findViewById<View>(com.free.vpn.proxy.shortcut.R.id.title).visibility = View.GONE
            }
        }
    }
}
