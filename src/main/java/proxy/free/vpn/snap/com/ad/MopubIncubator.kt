/*
 * Singleton that initializes the MoPub and AdMob SDKs, loads native ads through MoPub and inflates
 * them into a parent view. loadAd runs MoPub initialization first if it has not finished. fetchAd
 * then serves an ad from cacheManager or, subject to the ad's throttle, starts a MoPubNative
 * request whose result arrives through NativeLoadListener. showAd inflates an ad and drops it from
 * both caches on impression.
 */
package proxy.free.vpn.snap.com.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.MobileAds
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.GooglePlayServicesAdRenderer
import com.mopub.nativeads.MediaViewBinder
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.ViewBinder
import com.zalvilor.commonlibrary.util.Logger
import proxy.free.vpn.snap.com.ad.pojo.AdMeta
import proxy.free.vpn.snap.com.mopub.R

class MopubIncubator private constructor() {

    /**
     * Created on first use; fetchAd reads it and removeCachedAd clears entries from it by ad id.
     */
    val cacheManager: AdCacheManager by lazy { AdCacheManager() }

    companion object {
        val INSTANCE: MopubIncubator by lazy { MopubIncubator() }
        /**
         * Lives in the companion and is set only in the MoPub init callback, so until that
         * callback has run every loadAd call goes through initMoPub.
         */
        private var initialized = false
    }

    /**
     * Reads the AdMob app id from a string resource and passes the application context rather than
     * the caller's context.
     */
    fun initAdMob(context: Context) {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(context.applicationContext, context.getString(R.string.admob_app_id))
    }

    /**
     * loadAd passes the requested ad's adId as id here. The flag is set before callback is
     * notified, so a fetch started from the callback finds the SDK marked as ready.
     */
    fun initMoPub(context: Context, id: String, callback: InitCallback?) {
        val sdkConfiguration = SdkConfiguration.Builder(id).build()
        MoPub.initializeSdk(
            context.applicationContext,
            sdkConfiguration,
            object : SdkInitializationListener {
                override fun onInitializationFinished() {
                    initialized = true
                    Logger.logDebug("mopub sdk init finished")
                    callback?.onInitializationFinished()
                }
            })
    }


    fun loadAd(context: Context, adMeta: AdMeta, listener: AdListener<NativeAd>? = null) {
        // When MoPub is not yet initialized, the fetch is deferred into the init callback, so the
        // listener hears nothing until MoPub reports that init has finished.
        if (!initialized) {
            initMoPub(context, adMeta.adId, object : InitCallback {
                override fun onInitializationFinished() {
                    fetchAd(context, adMeta, listener)
                }
            })
        } else {
            fetchAd(context, adMeta, listener)
        }
    }

    private fun fetchAd(context: Context, adMeta: AdMeta, listener: AdListener<NativeAd>?) {
        val cachedAd = cacheManager[adMeta.adId]
        // A cache hit is delivered at once through onLoad, without touching the throttle or the
        // network.
        if (cachedAd == null) {
            val throttle = adMeta.throttle
            // Skip when a request for this ad is already running or otherwise blocked
            val shouldRequest = throttle?.isAvailable ?: true
            // With no throttle on the AdMeta, the request always goes ahead.
            if (!shouldRequest) {
                Logger.logInfo(adMeta.adId, "有请求正在进行，或者其他什么情况，请稍后")
                return
            }
            val moPubNative = createMoPubNative(
                context, adMeta,
                NativeLoadListener(adMeta, throttle, listener)
            )
            // The throttle is marked before the request is made, and NativeLoadListener resets it
            // once MoPub answers with either success or failure.
            throttle?.markShown()
            listener?.onStart()
            val adSource = adMeta.createSource()
            adSource?.onStart()
            moPubNative.makeRequest()
        } else {
            listener?.onLoad(cachedAd)
        }
    }

    private fun createMoPubNative(
        context: Context,
        adMeta: AdMeta,
        listener: MoPubNative.MoPubNativeNetworkListener
    ): MoPubNative {
        val moPubNative = MoPubNative(context, adMeta.adId, listener)

        val googleAdRenderer = GooglePlayServicesAdRenderer(
            MediaViewBinder.Builder(adMeta.adType)
                .mediaLayoutId(R.id.native_media_layout)
                .iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build()
        )
        val facebookAdRenderer = FacebookAdRenderer(
            FacebookAdRenderer.FacebookViewBinder.Builder(adMeta.priority)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mediaViewId(R.id.native_main_image)
                .adIconViewId(R.id.native_icon_image)
                .adChoicesRelativeLayoutId(R.id.native_ad_choices_relative_layout)
                .advertiserNameId(R.id.native_title)
                .callToActionId(R.id.native_ad_call_to_action)
                .build()
        )

        val mopubSeverViewBinder = ViewBinder.Builder(adMeta.adType)
            .mainImageId(R.id.native_main_image)
            .iconImageId(R.id.native_icon_image)
            .titleId(R.id.native_title)
            .textId(R.id.native_text)
            .callToActionId(R.id.native_cta)
            .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
            .build()
        // MoPubNative uses whichever of these registered renderers supports the loaded ad's type;
        // the Facebook binder reuses the title view for the advertiser name.
        moPubNative.registerAdRenderer(googleAdRenderer)
        moPubNative.registerAdRenderer(facebookAdRenderer)
        moPubNative.registerAdRenderer(MoPubStaticNativeAdRenderer(mopubSeverViewBinder))
        return moPubNative
    }


    fun showAd(
        context: Context,
        adMeta: AdMeta,
        nativeAd: NativeAd,
        parent: ViewGroup,
        eventListener: NativeAd.MoPubNativeEventListener?
    ) {

        val adapterHelper = AdapterHelper(context, 0, 3)

        val adView =
            adapterHelper.getAdView(null, parent, nativeAd, ViewBinder.Builder(0).build())

        // The impression removes the ad from both caches so the same NativeAd is not served again,
        // and eventListener receives the inflated adView rather than the view MoPub passes in.
        nativeAd.setMoPubNativeEventListener(object : NativeAd.MoPubNativeEventListener {
            override fun onImpression(view: View?) {
                Logger.logInfo(adMeta.adId, "广告展示成功，删除此缓存")
                removeCachedAd(context, adMeta)
                eventListener?.onImpression(adView)
            }

            override fun onClick(view: View?) {
                Logger.logInfo(adMeta.adId, "广告被点击了")
                eventListener?.onClick(adView)
            }
        })
        // Ads rendered by FacebookAdRenderer are added as inflated, without AdViewDecorator.
        if (nativeAd.moPubAdRenderer !is FacebookAdRenderer) {
            val adViewDecorator = AdViewDecorator()
            adViewDecorator.decorate(adView, adMeta, parent)
        }
        // Index 0 makes the ad the parent's first child, drawn beneath any existing children.
        parent.addView(adView, 0)
    }

    private fun removeCachedAd(context: Context, adMeta: AdMeta) {
        cacheManager.remove(adMeta.adId)
        // AdManager is only touched when its cache holds this AdMeta as a key.
        if (AdManager.instance.cache.containsKey(adMeta)) {
            AdManager.instance.remove(adMeta)
        }
    }
}
