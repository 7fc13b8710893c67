package com.free.vpn.proxy.shortcut;

import android.view.View;

/**
 * MainActivity's connected state, after the card has switched: free users get the speed-up
 * offer, which plays its animation when the state was reached with animation.
 */
final class StateAnimationRunnable implements Runnable {
    private final MainActivity activity;
    boolean animate;

    StateAnimationRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lastTimestamp = System.currentTimeMillis();
        if (!activity.subscriptionManager.isVip() && activity.vpnManager.isConnected()) {
            activity.speedUpView.setVisibility(View.VISIBLE);
            activity.speedUpText.setVisibility(View.VISIBLE);
            if (animate) {
                activity.speedUpView.playAnimation();
            }
        } else {
            activity.speedUpView.setVisibility(View.GONE);
            activity.speedUpText.setVisibility(View.GONE);
        }
    }
}
