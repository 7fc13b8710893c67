package proxy.free.vpn.snap.com.ad.throttle

import android.os.SystemClock

/**
 * Lets one request run at a time. A request whose end was never reported stops blocking after
 * [timeoutMillis], so a lost callback cannot hold the throttle forever.
 */
open class TimedThrottle(private val timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS) : Throttle {

    /**
     * Elapsed-realtime start of the running request; [NONE] when none runs.
     */
    @Volatile
    private var requestStartedAt = NONE

    override fun isAvailable(): Boolean {
        val startedAt = requestStartedAt
        return startedAt == NONE || SystemClock.elapsedRealtime() - startedAt >= timeoutMillis
    }

    fun startRequest() {
        requestStartedAt = SystemClock.elapsedRealtime()
    }

    fun finishRequest() {
        requestStartedAt = NONE
    }

    override fun markShown() {
        startRequest()
    }

    override fun reset() {
        finishRequest()
    }

    companion object {
        private const val DEFAULT_TIMEOUT_MILLIS = 60_000L
        private const val NONE = -1L
    }
}
