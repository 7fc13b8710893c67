package com.free.vpn.proxy.shortcut;

/**
 * The service gave the connect up by itself: MainActivity is idle again.
 */
final class ConnectAbortedRunnable implements Runnable {
    private final MainActivity activity;

    ConnectAbortedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new CancelConnectRunnable(activity, false).run();
    }
}
