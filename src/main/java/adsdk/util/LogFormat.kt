package adsdk.util

/**
 * How ad log lines name an ad unit.
 */
object LogFormat {
    fun format(adUnitId: String): String {
        return "[$adUnitId]"
    }
}
