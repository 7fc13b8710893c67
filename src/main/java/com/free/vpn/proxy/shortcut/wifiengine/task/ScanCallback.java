package com.free.vpn.proxy.shortcut.wifiengine.task;

import com.free.vpn.proxy.shortcut.wifiengine.entity.ScanResult;

/**
 * Receives each check's result, on the thread that ran the check. The type names the check:
 * 0 network, 1 Wi-Fi security, 2 DNS, 3 speed, 4 VPN server reachability.
 */
public interface ScanCallback {
    void onScanResult(int type, ScanResult scanResult);
}
