/*
 * Marks a connect as pending, moves MainActivity to state 101, then draws the state machine's
 * current progress with an empty label.
 */
package com.free.vpn.proxy.shortcut;

/**
 * MainActivity shows its connecting card, from no progress.
 */
final class ShowConnUIRunnable implements Runnable {
    private final MainActivity activity;

    ShowConnUIRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingConnect = true;
        activity.updateStateUI(101);
        activity.mainView.setProgress(activity.stateMachine.getProgress(), "");
    }
}
