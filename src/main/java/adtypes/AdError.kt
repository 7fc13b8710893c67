package adtypes

import com.google.android.gms.ads.AdRequest

/**
 * An AdMob load error code and what it means.
 */
class AdError(val code: Int) {

    fun toMessage(): String {
        return if (code == AdRequest.ERROR_CODE_NO_FILL) "no fill" else "error $code"
    }
}
