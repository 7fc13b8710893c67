/*
 * Callback contract that receives the current network type string after a change.
 */
package com.free.vpn.proxy.shortcut.callbacks;

public interface NetworkListener {
    void onNetworkChanged(String netType);
}
