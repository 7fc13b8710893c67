/*
 * Finds the access point the device is connected to by matching its BSSID in the most recent Wi-Fi
 * scan results, then reads that entry's capability string. The result is level 0 unless a matching
 * entry looks open.
 */
package com.free.vpn.proxy.shortcut.wifiengine.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.free.vpn.proxy.shortcut.base.BaseApplication;

/**
 * Follows a clean network check. Performs the Wi-Fi security check (type 1): a Wi-Fi network
 * whose access point offers no encryption (no WEP, WPA, WPA2/3 or EAP) is open, level 1. Off
 * Wi-Fi there is nothing to check.
 */
public class NetworkCheckTask extends ScanTask {

    @Override
    int getType() {
        return 1;
    }

    @Override
    com.free.vpn.proxy.shortcut.wifiengine.entity.ScanResult check() {
        Context context = BaseApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        int level = 0;
        // With no active network, or a network that is not Wi-Fi, the level stays 0.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connection = wifi.getConnectionInfo();
            // Missing connection info or scan results also leave level 0.
            if (connection != null && wifi.getScanResults() != null) {
                for (ScanResult ap : wifi.getScanResults()) {
                    // BSSIDs are compared ignoring case. Several entries can share one BSSID, and
                    // any open one sets level 1.
                    if (ap.BSSID != null && ap.BSSID.equalsIgnoreCase(connection.getBSSID()) && isOpen(ap.capabilities)) {
                        level = 1;
                    }
                }
            }
        }
        return new com.free.vpn.proxy.shortcut.wifiengine.entity.ScanResult(level);
    }

    private static boolean isOpen(String capabilities) {
        // Capabilities that are missing count as open.
        if (capabilities == null) {
            return true;
        }
        String c = capabilities.toUpperCase();
        // "[WPA2-PSK-CCMP][ESS]" contains WPA, so it is not open; "[ESS]" alone matches none of
        // these and is open.
        return !(c.contains("WEP") || c.contains("WPA") || c.contains("PSK") || c.contains("SAE") || c.contains("EAP"));
    }
}
