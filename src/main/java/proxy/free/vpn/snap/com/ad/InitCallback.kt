package proxy.free.vpn.snap.com.ad

/**
 * Told once the ad SDK has finished starting.
 */
interface InitCallback {
    fun onInitializationFinished()
}
