/*
 * Receives the result of a single MoPubNative request. Success and failure both reset the throttle
 * and pass the outcome to the optional listener, then report it to the source from
 * meta.createSource(). A failure is wrapped in an Exception carrying the error code's name, or a
 * null message when the code is null.
 */
package proxy.free.vpn.snap.com.ad

import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.zalvilor.commonlibrary.util.Logger
import proxy.free.vpn.snap.com.ad.pojo.AdMeta
import proxy.free.vpn.snap.com.ad.throttle.Throttle

class NativeLoadListener(
    private val meta: AdMeta,
    private val throttle: Throttle?,
    private val listener: AdListener<NativeAd>?
) : MoPubNative.MoPubNativeNetworkListener {

    override fun onNativeLoad(ad: NativeAd?) {
        Logger.logInfo(meta.adId, "广告请求成功 ，放入缓存")
        throttle?.reset()
        listener?.onLoad(ad)
        val adSource = meta.createSource()
        adSource?.onResult(ad)
    }

    override fun onNativeFail(code: NativeErrorCode?) {
        Logger.logInfo(meta.adId, "广告请求失败 ${code?.toString()}")
        throttle?.reset()
        listener?.onFail(Exception(code?.name))
        val adSource = meta.createSource()
        adSource?.onResult(code)
    }
}
