package com.free.vpn.proxy.shortcut;

/**
 * A connect asked for again (the server was just chosen): it starts at once.
 */
final class RetryConnectRunnable implements Runnable {
    private final MainActivity activity;

    RetryConnectRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stateMachine.reset();
        activity.vpnManager.connect(true, 2);
    }
}
