package com.free.vpn.proxy.shortcut;

/**
 * The user ended the session: MainActivity is idle again.
 */
final class ConnectStoppedRunnable implements Runnable {
    private final MainActivity activity;

    ConnectStoppedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connUiShown = false;
        activity.updateStateUI(100);
        activity.updateRegionFlag();
        activity.preloadConnection();
    }
}
