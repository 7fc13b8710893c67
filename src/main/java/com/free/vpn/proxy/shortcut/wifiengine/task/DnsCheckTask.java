package com.free.vpn.proxy.shortcut.wifiengine.task;

import com.free.vpn.proxy.shortcut.wifiengine.entity.ScanResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows a clean DNS check. Performs the speed check (type 3): downloads the speed page for up
 * to a few seconds and reports the speed in KB/s; below SLOW_KBPS, or when the page cannot be
 * read, the level is 1.
 */
public class DnsCheckTask extends ScanTask {
    static final double SLOW_KBPS = 50;

    @Override
    int getType() {
        return 3;
    }

    @Override
    ScanResult check() {
        double speed = 0;
        long start = System.currentTimeMillis();
        long bytes = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(speedUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1 && System.currentTimeMillis() - start < TIMEOUT_MS) {
                bytes += n;
            }
            in.close();
            long millis = Math.max(System.currentTimeMillis() - start, 1);
            speed = bytes / 1024.0 / (millis / 1000.0);
        } catch (IOException e) {
            speed = 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new ScanResult(speed < SLOW_KBPS ? 1 : 0, new ScanResult.SpeedInfo(speed));
    }
}
