/*
 * Wraps a native ad with its creation time and returns it from cachedAd only while fewer than 55
 * minutes have passed since then, and null afterwards.
 */
package proxy.free.vpn.snap.com.ad

import com.mopub.nativeads.NativeAd
import java.util.concurrent.TimeUnit

class AdCache(private val createdAt: Long, private val ad: NativeAd) {

    fun remainingMillis(): Long {
        return createdAt + EXPIRY_MILLIS - System.currentTimeMillis()
    }

    private val isExpired: Boolean
        get() = EXPIRY_MILLIS <= System.currentTimeMillis() - createdAt

    val cachedAd: NativeAd?
        get() = if (isExpired) {
            null
        } else {
            ad
        }

    companion object {
        private val EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(55)

    }
}
