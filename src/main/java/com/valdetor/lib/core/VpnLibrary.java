package com.valdetor.lib.core;

import android.content.Context;

import com.valdetor.lib.server.ServerCheckManager;

/**
 * Readies the VPN library for the older screens: the server list is checked once, so the home
 * screen that follows the splash finds it (or sees the check running).
 */
public class VpnLibrary {

    public static void init(Context context) {
        ServerCheckManager manager = ServerCheckManager.getInstance(context);
        if (manager.getConfig() == null && !manager.isChecking()) {
            // The older screens connect over OpenVPN only (protocol 0).
            manager.check(0);
        }
    }
}
