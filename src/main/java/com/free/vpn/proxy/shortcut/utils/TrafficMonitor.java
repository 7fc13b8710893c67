/*
 * Computes upload and download rates in KB per second by sampling kilobyte counters and the clock,
 * keeping the last sample in fields. Each getSpeed call measures against the previous call and
 * then stores the new sample. After markReset, the next call only records a fresh baseline and
 * reports zero for both rates. The fields are not synchronized, and each instance keeps its own
 * baseline.
 */
package com.free.vpn.proxy.shortcut.utils;

import android.net.TrafficStats;
import android.os.Bundle;

import com.free.vpn.proxy.shortcut.base.BaseApplication;

public class TrafficMonitor {

    private long lastRxKb = 0;
    private long lastTxKb = 0;
    private long lastTimeMillis = 0;
    private boolean needsReset = false;

    /**
     * The per-uid counter serves only as a support check. When it is supported, the device-wide
     * total is returned; otherwise 0. Integer division truncates to whole kilobytes.
     */
    private long rxKilobytes() {
        long rxBytes = TrafficStats.getUidRxBytes(BaseApplication.getInstance().getApplicationInfo().uid);
        if (rxBytes == TrafficStats.UNSUPPORTED) {
            rxBytes = 0;
        } else {
            rxBytes = TrafficStats.getTotalRxBytes();
        }
        return rxBytes / 1024;
    }

    private long txKilobytes() {
        long txBytes = TrafficStats.getUidTxBytes(BaseApplication.getInstance().getApplicationInfo().uid);
        if (txBytes == TrafficStats.UNSUPPORTED) {
            txBytes = 0;
        } else {
            txBytes = TrafficStats.getTotalTxBytes();
        }
        return txBytes / 1024;
    }

    /**
     * Any call sets the flag, whatever the argument is.
     */
    public void markReset(boolean isResetTraffic) {
        needsReset = true;
    }

    private void resetSnapshot() {
        long rxKb = rxKilobytes();
        long txKb = txKilobytes();
        long accurateTimeMillis = System.currentTimeMillis();
        long kb = rxKb - lastRxKb;
        long time = accurateTimeMillis - lastTimeMillis;
        long txKbDelta = txKb - lastTxKb;
        long time1 = accurateTimeMillis - lastTimeMillis;
        lastTimeMillis = accurateTimeMillis;
        lastRxKb = rxKb;
        lastTxKb = txKb;
        needsReset = false;
    }

    public Bundle getSpeed() {
        // Taking a fresh baseline and returning zeros keeps traffic since an old baseline out of
        // the first reading after a reset.
        if (needsReset) {
            resetSnapshot();
            Bundle resetBundle = new Bundle();
            resetBundle.putFloat("upload", 0f);
            resetBundle.putFloat("download", 0f);
            return resetBundle;
        }
        float txRate;

        // Calculate speed
        long rxKb = rxKilobytes();
        long txKb = txKilobytes();
        long accurateTimeMillis = System.currentTimeMillis();

        // The rate is the kilobyte delta times 1000 divided by the elapsed milliseconds. 500 KB
        // over 2000 ms gives 250 KB/s. Two calls within the same millisecond divide by zero in
        // float and give Infinity or NaN.
        float rxRate = (rxKb - lastRxKb) * 1000 / (float) (accurateTimeMillis - lastTimeMillis);
        txRate = (txKb - lastTxKb) * 1000 / (float) (accurateTimeMillis - lastTimeMillis);

        lastTimeMillis = accurateTimeMillis;
        lastRxKb = rxKb;
        lastTxKb = txKb;
        Bundle bundle = new Bundle();
        // "upload" holds the transmit rate and "download" holds the receive rate.
        bundle.putFloat("upload", txRate);
        bundle.putFloat("download", rxRate);
        return bundle;
    }
}
