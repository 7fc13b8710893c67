/*
 * Resolves one hostname with the system resolver on a thread named "NetCheck". The caller starts
 * it and waits, then reads getResolvedAddress, which stays null until run succeeds and remains
 * null after a failed lookup.
 */
package com.valdetor.lib.utils;

import java.net.InetAddress;

public class HostResolveThread extends Thread {

    private String hostName;
    private volatile InetAddress resolvedAddress;

    public HostResolveThread(String host) {
        hostName = host;
        resolvedAddress = null;
        setName("NetCheck");
    }

    public synchronized String getResolvedAddress() {
        return resolvedAddress != null ? resolvedAddress.getHostAddress() : null;
    }

    public void run() {
        try {
            resolvedAddress = InetAddress.getByName(hostName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
