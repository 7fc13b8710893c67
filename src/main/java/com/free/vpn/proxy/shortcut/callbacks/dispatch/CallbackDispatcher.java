/*
 * Process-wide single relay that forwards network type changes from the receiver to at most one
 * NetworkListener, dropping them when none is held.
 */
package com.free.vpn.proxy.shortcut.callbacks.dispatch;

import com.free.vpn.proxy.shortcut.callbacks.NetworkListener;

public class CallbackDispatcher {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private volatile static CallbackDispatcher instance = null;
    private NetworkListener callback;

    private CallbackDispatcher() {
    }

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatch(String netType) {
        if (callback != null) {
            callback.onNetworkChanged(netType);
        }
    }

}
