/*
 * Keeps one ad reloading in a loop. schedule posts this task on AdRequestQueue, and run asks
 * MopubIncubator to load the ad with the task itself as listener. Each onLoad then schedules the
 * next run for when the ad's cache entry expires. Callbacks are passed on to the optional
 * listener, and onFail schedules nothing, so a failure ends the loop.
 */
package proxy.free.vpn.snap.com.ad

import android.content.Context
import com.mopub.nativeads.NativeAd
import com.zalvilor.commonlibrary.util.Logger
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class ExpiringAdTask(
    private val context: Context,
    private val adMeta: AdMeta,
    private val executor: AdRequestQueue,
    private val incubator: MopubIncubator,
    private val listener: AdListener<NativeAd>? = null
) : Runnable, AdListener<NativeAd> {

    override fun onStart() {
        Logger.logDebugWithTag(adMeta.adId, "start request [${adMeta.adId}]")
        listener?.onStart()
    }

    override fun onLoad(ad: NativeAd?) {
        val entry = AdCacheManager().getEntry(adMeta.adId)
        val expireAfter = entry?.remainingMillis() ?: 0L
        Logger.logDebugWithTag(adMeta.adId, "[${adMeta.adId}] loaded,will expire after $expireAfter")
        listener?.onLoad(ad)
        // A missing entry, or one already past expiry, gives 0 and an immediate reload, while an
        // entry with 10 minutes left gives a delay of 600000 ms.
        schedule(if (expireAfter > 0) expireAfter else 0L)
    }

    override fun onFail(exception: Exception) {
        Logger.logDebugWithTag(
            adMeta.adId,
            "watch [${adMeta.adId}] load failed : ${exception.message}"
        )
        listener?.onFail(exception)
    }

    override fun run() {
        incubator.loadAd(context, adMeta, this)
    }

    fun startNow() {
        schedule(0)
    }

    fun schedule(delay: Long) {
        Logger.logDebugWithTag(adMeta.adId, "start watch [${adMeta.adId}] after $delay ms")
        executor.schedule(adMeta, this, delay)
    }

}
