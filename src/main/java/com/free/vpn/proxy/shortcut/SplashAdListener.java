package com.free.vpn.proxy.shortcut;

import com.zalvilor.security.adlibary.ConnectionListener;

/**
 * The splash ad is in: SplashActivity hands over to the screen that shows it. A failure leaves
 * the timeout to go on to MainActivity.
 */
final class SplashAdListener implements ConnectionListener {
    private final SplashActivity activity;

    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(String placementId) {
        if (!activity.isFinishing()) {
            activity.goToLoadSplashAd();
        }
    }
}
