package com.free.vpn.proxy.shortcut;

import com.free.vpn.proxy.shortcut.utils.AdUtils;

/**
 * A user back after three days gets the home ad once.
 */
final class ReturningUserAdRunnable implements Runnable {
    private final MainActivity activity;

    ReturningUserAdRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.adStrategy.load("ReturningUser");
            AdUtils.setReturnAdShown(true);
        }
    }
}
