package com.free.vpn.proxy.shortcut.wifiengine.task;

import com.free.vpn.proxy.shortcut.wifiengine.entity.ScanResult;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Follows a clean speed check and ends the chain. Performs the reachability check (type 4), on
 * which the VPN servers depend: a TCP connection to the probe host must open, else level 1 (the
 * result screen then looks for servers that still answer).
 */
public class SpeedCheckTask extends ScanTask {

    @Override
    int getType() {
        return 4;
    }

    @Override
    ScanResult check() {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(probeHost, probePort), TIMEOUT_MS);
            return new ScanResult(0);
        } catch (IOException e) {
            return new ScanResult(1);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
