package com.free.vpn.proxy.shortcut;

/**
 * Half a minute into a connection made from MainActivity, the connect-info ad is loaded.
 */
final class ConnectedDelayedRunnable implements Runnable {
    private final MainActivity activity;

    ConnectedDelayedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.vpnManager.isConnected()) {
            activity.loadConnectAd();
        }
    }
}
