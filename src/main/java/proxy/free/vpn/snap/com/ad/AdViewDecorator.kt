package proxy.free.vpn.snap.com.ad

import android.view.View
import android.view.ViewGroup
import com.zalvilor.commonlibrary.util.Logger
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

/**
 * Fits a rendered ad view to the container it is shown in: it takes the container's full width,
 * whatever parent its layout was inflated for.
 */
class AdViewDecorator {

    fun decorate(view: View, meta: AdMeta, parent: ViewGroup) {
        val params = view.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = params
        Logger.logDebugWithTag(meta.adId, "ad view fitted to ${parent.javaClass.simpleName}")
    }
}
