package proxy.free.vpn.snap.com.ad

/**
 * An [AdListener] for callers that only care about the result.
 */
abstract class AdListenerAdapter<T> : AdListener<T> {

    override fun onStart() {
    }

    override fun onLoad(ad: T?) {
        onAdLoaded(ad)
    }

    override fun onFail(exception: Exception) {
        onAdFailed(exception)
    }

    abstract fun onAdLoaded(ad: T?)

    abstract fun onAdFailed(exception: Exception)
}
