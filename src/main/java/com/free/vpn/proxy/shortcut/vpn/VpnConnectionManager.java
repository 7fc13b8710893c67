package com.free.vpn.proxy.shortcut.vpn;

/**
 * The home screen as its dialogs see it: they ask it to connect again.
 */
public interface VpnConnectionManager {
    void onRetryConnect();
}
