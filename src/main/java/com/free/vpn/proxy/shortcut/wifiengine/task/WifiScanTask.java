package com.free.vpn.proxy.shortcut.wifiengine.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.wifiengine.entity.ScanResult;

/**
 * The first check (type 0, network): is the device on a connected network. On Wi-Fi it also
 * starts a scan, whose results the Wi-Fi security check reads.
 */
public class WifiScanTask extends ScanTask {

    @Override
    int getType() {
        return 0;
    }

    @Override
    ScanResult check() {
        Context context = BaseApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new ScanResult(1);
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifi.startScan();
        }
        return new ScanResult(0);
    }
}
