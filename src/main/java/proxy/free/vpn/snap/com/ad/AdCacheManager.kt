package proxy.free.vpn.snap.com.ad

import com.mopub.nativeads.NativeAd
import java.util.concurrent.ConcurrentHashMap

/**
 * The loaded native ads, one per ad key. The entries are shared by the whole process, so every
 * instance sees the same ads. An expired entry reads as no ad and is dropped.
 */
class AdCacheManager {

    fun getEntry(key: String): AdCache? {
        return entries[key]
    }

    operator fun get(key: String): NativeAd? {
        val entry = entries[key] ?: return null
        val ad = entry.cachedAd
        if (ad == null) {
            entries.remove(key, entry)
        }
        return ad
    }

    fun put(key: String, ad: NativeAd) {
        entries[key] = AdCache(System.currentTimeMillis(), ad)
    }

    fun remove(key: String): AdCache? {
        return entries.remove(key)
    }

    companion object {
        private val entries = ConcurrentHashMap<String, AdCache>()
    }
}
