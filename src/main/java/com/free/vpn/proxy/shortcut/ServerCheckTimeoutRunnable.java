package com.free.vpn.proxy.shortcut;

/**
 * The server check took too long to show it any longer: MainActivity goes to its idle state.
 */
final class ServerCheckTimeoutRunnable implements Runnable {
    private final MainActivity activity;

    ServerCheckTimeoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.state == 105) {
            activity.updateStateUI(100);
        }
    }
}
