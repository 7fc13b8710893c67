package com.free.vpn.proxy.shortcut.wifiengine.task;

import com.free.vpn.proxy.shortcut.wifiengine.entity.ScanResult;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Follows a clean Wi-Fi security check. Performs the DNS check (type 2): the probe host must
 * resolve, else level 1.
 */
public class WifiSecurityTask extends ScanTask {

    @Override
    int getType() {
        return 2;
    }

    @Override
    ScanResult check() {
        try {
            InetAddress.getByName(probeHost);
            return new ScanResult(0);
        } catch (UnknownHostException e) {
            return new ScanResult(1);
        }
    }
}
