package com.free.vpn.proxy.shortcut;

import com.zalvilor.commonlibrary.util.Logger;

/**
 * A connect failed: the progress stops and MainActivity shows its failure tip, which alternates
 * with each failure (failCount counts them).
 */
final class ConnectFailedRunnable implements Runnable {
    private final MainActivity activity;
    private final String reason;

    ConnectFailedRunnable(MainActivity activity, String reason) {
        this.activity = activity;
        this.reason = reason;
    }

    @Override
    public void run() {
        Logger.logInfo("MainActivity", "connect failed: " + reason);
        activity.connUiShown = false;
        activity.pendingConnect = false;
        activity.stateMachine.cancel(activity.handler);
        activity.stateMachine.reset();
        activity.updateStateUI(103);
        activity.failCount++;
    }
}
