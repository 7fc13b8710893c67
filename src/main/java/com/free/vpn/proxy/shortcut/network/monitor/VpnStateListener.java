package com.free.vpn.proxy.shortcut.network.monitor;

/**
 * Told by VpnStateManager of each network change: the name of the network now in use (such as
 * "WIFI"), or "" when there is none.
 */
public interface VpnStateListener {
    void onNetworkStateChanged(String stateMsg);
}
