package proxy.free.vpn.snap.com.ad

import adsdk.AdLoader
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.zalvilor.commonlibrary.util.Logger
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

/**
 * Follows one native ad request of a placement: a filled ad goes into the native ad cache under
 * the placement's key. Subclasses add reports and retries.
 */
open class NativeAdSource(protected val adMeta: AdMeta) : AdLoader<NativeAd, NativeErrorCode> {

    fun onStart() {
        onRequest()
    }

    fun onResult(ad: NativeAd?) {
        onNativeLoad(ad)
    }

    fun onResult(code: NativeErrorCode?) {
        onNativeFail(code)
    }

    protected open fun onRequest() {
        Logger.logDebugWithTag(adMeta.adId, "request")
    }

    protected open fun onNativeLoad(ad: NativeAd?) {
        if (ad != null) {
            AdCacheManager().put(adMeta.adKey, ad)
        }
    }

    protected open fun onNativeFail(code: NativeErrorCode?) {
        Logger.logDebugWithTag(adMeta.adId, "failed $code")
    }
}
