/*
 * Checks that the network speed screen turns a rise in the traffic totals into the speeds it shows
 * and plots. The CountingTrafficStats shadow is installed through @Config, and starting totals are
 * set before the activity is built. The totals are then raised and the main looper runs for 1.5 s
 * so that a sample is taken. The parsed speed texts are compared with the newest chart point read
 * for each direction.
 */
package com.free.vpn.proxy.shortcut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.TrafficStats;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.m;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetWorkSpeedActivityTest.CountingTrafficStats.class)
public class NetWorkSpeedActivityTest {

    /**
     * The host's traffic counters, which a device keeps per app as well (Robolectric's answer
     * "unsupported" for those).
     */
    @Implements(TrafficStats.class)
    public static class CountingTrafficStats extends ShadowTrafficStats {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            // Zero in place of Robolectric's unsupported marker, so any per-app reading is a plain
            // count that never changes during the test.
            return 0;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return 0;
        }
    }

    @Test
    public void plotsTheSpeedItSamples() throws Exception {
        ShadowTrafficStats.setTotalRxBytes(10 * 1024 * 1024);
        ShadowTrafficStats.setTotalTxBytes(1024 * 1024);
        NetWorkSpeedActivity activity = Robolectric.buildActivity(NetWorkSpeedActivity.class).setup().get();

        // Raised by 300 KB received and 30 KB sent, a ratio of 10 to 1 that the last assertion
        // relies on.
        ShadowTrafficStats.setTotalRxBytes(10 * 1024 * 1024 + 300 * 1024);
        ShadowTrafficStats.setTotalTxBytes(1024 * 1024 + 30 * 1024);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        float download = Float.parseFloat(((TextView) activity.findViewById(R.id.speed_download)).getText().toString().replace("KB/S", ""));
        float upload = Float.parseFloat(((TextView) activity.findViewById(R.id.speed_upload)).getText().toString().replace("KB/S", ""));
        m downloadLine = ((LineChart) activity.findViewById(R.id.speed_chart)).getData().a(0);
        m uploadLine = ((LineChart) activity.findViewById(R.id.speed_chart)).getData().a(1);
        // 60 empty points first, then each sample drawn one above its speed.
        assertEquals(61, downloadLine.j());
        assertEquals(download + 1, downloadLine.entries.get(60).value, 0.01);
        assertEquals(upload + 1, uploadLine.entries.get(60).value, 0.01);
        // With a download of 300, the upload must lie between 26.98 and 33.02.
        assertEquals(download / 10, upload, download / 100 + 0.02);
    }
}
