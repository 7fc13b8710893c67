package com.free.vpn.proxy.shortcut;

/**
 * No splash ad came in time: on to MainActivity.
 */
final class SplashTimeoutTask implements Runnable {
    private final SplashActivity activity;

    SplashTimeoutTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.goToMain();
        }
    }
}
