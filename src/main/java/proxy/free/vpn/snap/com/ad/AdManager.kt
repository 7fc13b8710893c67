package proxy.free.vpn.snap.com.ad

import android.content.Context
import com.mopub.nativeads.NativeAd
import com.zalvilor.commonlibrary.AppContext
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

/**
 * Keeps one ad ready per placement it is asked to load: an [ExpiringAdTask] loads the ad and loads
 * it again when its cache entry expires. An ad is handed out until it is shown; then [remove]
 * drops it and loads the next one.
 */
class AdManager private constructor() {

    /**
     * The ready ad of each placement, with the time it was loaded.
     */
    val cache = HashMap<AdMeta, AdCache>()

    private val tasks = HashMap<AdMeta, ExpiringAdTask>()

    private val queue by lazy { AdRequestQueue() }

    private var context: Context? = null

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Loads the placement's ad now and keeps it loaded from then on; a load already waiting for
     * this placement is replaced.
     */
    fun loadAd(adMeta: AdMeta) {
        val task = tasks.getOrPut(adMeta) {
            ExpiringAdTask(context ?: AppContext.getApplication(), adMeta, queue,
                    MopubIncubator.INSTANCE, CacheListener(adMeta))
        }
        queue.cancel(adMeta)
        task.startNow()
    }

    /**
     * The placement's ready ad, or null when none is loaded or it has expired.
     */
    fun getAd(adMeta: AdMeta): NativeAd? {
        return cache[adMeta]?.cachedAd
    }

    fun remove(adMeta: AdMeta) {
        cache.remove(adMeta)
        if (tasks.containsKey(adMeta)) {
            loadAd(adMeta)
        }
    }

    private inner class CacheListener(private val adMeta: AdMeta) : AdListener<NativeAd> {
        override fun onStart() {
        }

        override fun onLoad(ad: NativeAd?) {
            if (ad != null) {
                cache[adMeta] = AdCache(System.currentTimeMillis(), ad)
            }
        }

        override fun onFail(exception: Exception) {
        }
    }

    companion object {
        @JvmField
        val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
