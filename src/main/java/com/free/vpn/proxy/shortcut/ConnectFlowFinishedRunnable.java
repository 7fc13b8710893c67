package com.free.vpn.proxy.shortcut;

/**
 * A connect attempt is over: the toolbar flag shows where it went.
 */
final class ConnectFlowFinishedRunnable implements Runnable {
    private final MainActivity activity;

    ConnectFlowFinishedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingConnect = false;
        activity.updateRegionFlag();
    }
}
