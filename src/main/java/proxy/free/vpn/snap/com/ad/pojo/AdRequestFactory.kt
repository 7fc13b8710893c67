package proxy.free.vpn.snap.com.ad.pojo

import com.mopub.nativeads.RequestParameters

/**
 * Builds the targeting of a native ad request; the app adds none of its own.
 */
object AdRequestFactory {
    fun create(): RequestParameters {
        return RequestParameters.Builder().build()
    }
}
