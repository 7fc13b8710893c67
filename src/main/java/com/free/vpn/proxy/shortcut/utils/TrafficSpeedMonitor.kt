/*
 * Turns the device's traffic counters into download and upload rate text. The shared instance
 * remembers the previous byte counts and time. Each getSpeedTexts call measures bytes per second
 * since the prior call and then moves that sample point forward. formatSpeed renders a rate
 * through string resources.
 */
package com.free.vpn.proxy.shortcut.utils

import android.content.Context
import android.net.TrafficStats
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.base.BaseApplication

class TrafficSpeedMonitor {

    private var lastRxBytes = 0L
    private var lastTxBytes = 0L
    private var lastSampleTime = 0L

    /**
     * Adds the two rates from each call, so it is a sum of per-second rates, not a byte count.
     */
    var totalBytes = 0f

    companion object {
        private var instance: TrafficSpeedMonitor? = null

        fun getInstance(): TrafficSpeedMonitor {
            if (instance == null) {
                instance = TrafficSpeedMonitor()
            }
            return instance!!
        }
    }

    fun getSpeedTexts(): Array<String> {
        var rxKb = 0f
        var txKb = 0f
        try {
            val rx = getRxBytes()
            val tx = getTxBytes()
            val now = System.currentTimeMillis()
            // bytes per second = (current - last) * 1000 / (now - sampleTime)
            rxKb = ((rx - lastRxBytes) * 1000).toFloat() / (now - lastSampleTime)
            txKb = ((tx - lastTxBytes) * 1000).toFloat() / (now - lastSampleTime)
            lastSampleTime = now
            lastRxBytes = rx
            lastTxBytes = tx
        } catch (e: Exception) {
            e.printStackTrace()
        }
        totalBytes += rxKb + txKb
        return arrayOf(formatSpeed(null, rxKb), formatSpeed(null, txKb))
    }

    // Returns 0 when per-uid statistics are unsupported on the device
    private fun getRxBytes(): Long {
        val application = BaseApplication.getInstance()
        // Per-uid support is only checked here; the value returned is the device-wide total from
        // getTotalRxBytes.
        return if (TrafficStats.getUidRxBytes(application.applicationInfo.uid) == TrafficStats.UNSUPPORTED.toLong()) 0L else TrafficStats.getTotalRxBytes()
    }

    private fun getTxBytes(): Long {
        val application = BaseApplication.getInstance()
        return if (TrafficStats.getUidTxBytes(application.applicationInfo.uid) == TrafficStats.UNSUPPORTED.toLong()) 0L else TrafficStats.getTotalTxBytes()
    }

    /**
     * Above 1 MiB/s the text is in MB/s, otherwise KB/s. The formatted number is cut to 4
     * characters, or 3 from 100 KB/s up to 1000 KB/s.
     */
    fun formatSpeed(context: Context?, sp: Float): String {
        var str: String
        // sp is in bytes per second. For example, 3,145,728 gives b = 3 and MB/s text, while
        // 25,600 gives b = 25 and KB/s text.
        if (sp > 1024 * 1024) {
            val b = sp / 1024 / 1024
            str = BaseApplication.getInstance().getString(R.string.speed_length, b)
            if (b >= 10) {
                str = str.substring(0, 4) + " MB/s"
            } else {
                str = str.substring(0, 4) + " MB/s"
            }
        } else {
            val b = sp / 1024
            str = BaseApplication.getInstance().getString(R.string.speed_length, b)
            if (b < 100) {
                str = str.substring(0, 4) + " KB/s"
            } else {
                str = str.substring(0, if (b >= 1000) 4 else 3) + " KB/s"
            }
        }
        str = BaseApplication.getInstance().getString(R.string.speed_str_length, str)
        return str
    }
}
