package com.free.vpn.proxy.shortcut;

/**
 * After the full-screen ad, the home ad is asked for again while MainActivity is in front.
 */
final class FullScreenAdGoneRunnable implements Runnable {
    private final MainActivity activity;

    FullScreenAdGoneRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isResumed && !activity.pendingConnect) {
            activity.adStrategy.load("FullScreenAdGone");
        }
    }
}
