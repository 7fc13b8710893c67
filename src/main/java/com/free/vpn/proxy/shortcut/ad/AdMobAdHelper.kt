package com.free.vpn.proxy.shortcut.ad

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.ad.options.AdRequestOptions
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.UnifiedNativeAd
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

/**
 * Shows a placement's AdMob native ad where the screen can only use an ad that is already loaded.
 */
class AdMobAdHelper {

    /**
     * The app requests AdMob native ads nowhere (its native ads come through MoPub), so no AdMob
     * native ad is ever ready: null.
     */
    fun loadAd(adMeta: AdMeta): UnifiedNativeAd? {
        return null
    }

    /**
     * Draws [ad] into the placement's AdMob layout in [parent]; a click on it is told to
     * [listener].
     */
    fun show(activity: Activity, adMeta: AdMeta, ad: UnifiedNativeAd, parent: ViewGroup,
             listener: AdListener?, options: AdRequestOptions) {
        val adView = LayoutInflater.from(activity).inflate(adMeta.googleLayout, parent, false)
        adView.findViewById<TextView>(R.id.native_title)?.text = ad.headline
        adView.findViewById<TextView>(R.id.native_text)?.text = ad.body
        adView.findViewById<TextView>(R.id.native_cta)?.text = ad.callToAction
        adView.findViewById<ImageView>(R.id.native_main_image)?.let {
            if (options.showMedia) {
                it.setImageDrawable(ad.images.firstOrNull()?.drawable)
            } else {
                it.visibility = View.GONE
            }
        }
        adView.setOnClickListener { listener?.onAdClicked() }
        parent.removeAllViews()
        parent.addView(adView)
    }
}
