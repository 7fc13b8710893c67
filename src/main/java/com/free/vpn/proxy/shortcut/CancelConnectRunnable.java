package com.free.vpn.proxy.shortcut;

/**
 * A connect was cancelled: the progress is dropped and MainActivity is idle again; when the user
 * cancelled (show), the disconnecting cover shown for it goes away.
 */
final class CancelConnectRunnable implements Runnable {
    private final MainActivity activity;
    private final boolean show;

    CancelConnectRunnable(MainActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        if (show) {
            activity.disconnectingView.hide();
        }
        activity.connUiShown = false;
        activity.pendingConnect = false;
        activity.stateMachine.cancel(activity.handler);
        activity.stateMachine.reset();
        activity.updateStateUI(100);
    }
}
