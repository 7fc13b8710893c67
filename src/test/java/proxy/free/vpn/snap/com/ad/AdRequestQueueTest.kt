package proxy.free.vpn.snap.com.ad

import com.free.vpn.proxy.shortcut.ad.BackUpAdMeta
import com.free.vpn.proxy.shortcut.returningUser
import com.mopub.nativeads.NativeAd
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AdRequestQueueTest {

    @Test
    fun aCancelledWatchLoadsNoMoreOnceAReloadWasServedFromTheCache() {
        // Past the fresh-install session, in which no native ad is requested.
        returningUser()
        val meta = BackUpAdMeta()
        val queue = AdRequestQueue()
        var loads = 0
        val task = ExpiringAdTask(RuntimeEnvironment.getApplication(), meta, queue, MopubIncubator.INSTANCE,
            object : AdListener<NativeAd> {
                override fun onStart() {}
                override fun onLoad(ad: NativeAd?) { loads++ }
                override fun onFail(exception: Exception) {}
            })
        // The first load is cached only after the task hears of it, so the task reloads at once,
        // and that reload is served from the cache.
        task.startNow()
        ShadowLooper.idleMainLooper()
        queue.cancel(meta)
        val loadsBefore = loads

        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS)
        ShadowLooper.idleMainLooper()

        assertEquals(loadsBefore, loads)
    }
}
