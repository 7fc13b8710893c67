/*
 * Turns connectivity broadcasts into calls to one listener, giving the active network's type name.
 * getInstance lazily makes a single shared instance. start registers it on the application, and
 * its flag keeps repeated calls from registering it twice. A listener set later replaces the
 * earlier one.
 */
package com.free.vpn.proxy.shortcut.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.free.vpn.proxy.shortcut.base.BaseApplication;

/**
 * Watches the device's network for the older home screen. start() registers once for
 * connectivity changes; each change goes to the one listener set, if any.
 */
public class VpnStateManager extends BroadcastReceiver {
    private static VpnStateManager instance;

    private VpnStateListener listener;
    private boolean started;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized VpnStateManager getInstance() {
        if (instance == null) {
            instance = new VpnStateManager();
        }
        return instance;
    }

    public void setListener(VpnStateListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            started = true;
            // Registered on the application rather than on a screen, so it keeps receiving after
            // any screen closes.
            BaseApplication.getInstance().registerReceiver(this,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetworkStateChanged(getNetworkName(context));
        }
    }

    private static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected also gives the empty string.
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName();
    }
}
