package proxy.free.vpn.snap.com.ad

/**
 * Hears one ad request: its start, then either the loaded ad or the failure.
 */
interface AdListener<in T> {
    fun onStart()

    fun onLoad(ad: T?)

    fun onFail(exception: Exception)
}
