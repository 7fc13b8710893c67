package com.free.vpn.proxy.shortcut;

/**
 * Two seconds after a session dropped, the next connect's ad is readied.
 */
final class DisconnectedRunnable implements Runnable {
    private final MainActivity activity;

    DisconnectedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.updateRegionFlag();
            activity.preloadConnection();
        }
    }
}
