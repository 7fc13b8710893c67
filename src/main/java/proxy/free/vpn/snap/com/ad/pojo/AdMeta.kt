package proxy.free.vpn.snap.com.ad.pojo

import adsdk.AdLoader
import adsdk.provider.AdProvider
import adtypes.AdError
import adtypes.AdNative
import android.os.Parcel
import android.os.Parcelable
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import proxy.free.vpn.snap.com.ad.NativeAdSource
import proxy.free.vpn.snap.com.ad.throttle.Throttle

/**
 * One ad placement: its ad unit id (an AdPlace string) and the layouts its ad is drawn with
 * (MoPub-rendered, Facebook-rendered, AdMob native; -1 where the placement has none). Metas of
 * the same placement are equal, so any instance finds the placement's cached ad.
 */
open class AdMeta(
        place: String,
        val adType: Int,
        val priority: Int,
        val googleLayout: Int
) : Parcelable {

    val adId: String = place

    /**
     * The key of the placement's ad in the native ad cache.
     */
    val adKey: String
        get() = adId

    /**
     * Limits the requests of this placement; null means no limit.
     */
    open val throttle: Throttle?
        get() = null

    /**
     * Follows one request of this placement (request, fill, failure); null when nothing follows it.
     */
    open fun createSource(): NativeAdSource? = null

    open fun adProvider(): AdProvider? = null

    open fun moPubNativeLoader(): AdLoader<NativeAd, NativeErrorCode>? = null

    open fun adMobNativeLoader(): AdLoader<AdNative, AdError>? = null

    open fun requestParameters(): RequestParameters? = null

    override fun equals(other: Any?): Boolean {
        return other is AdMeta && other.adId == adId
    }

    override fun hashCode(): Int {
        return adId.hashCode()
    }

    override fun describeContents(): Int = 0

    /**
     * The class name comes first: [CREATOR] rebuilds the placement's own meta from it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(javaClass.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdMeta> {
            override fun createFromParcel(source: Parcel): AdMeta {
                return Class.forName(source.readString()!!).newInstance() as AdMeta
            }

            override fun newArray(size: Int): Array<AdMeta?> = arrayOfNulls(size)
        }
    }
}
