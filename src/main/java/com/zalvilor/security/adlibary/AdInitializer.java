package com.zalvilor.security.adlibary;

import com.zalvilor.android.adsdk.ads.HkMobileAds;

/**
 * Starts the ad SDK. Once its configuration is in, AdManager counts as initialised and checks its
 * pools at once; if it fails, AdRetryTask tries again.
 */
final class AdInitializer {
    private final AdManager manager;

    AdInitializer(AdManager manager) {
        this.manager = manager;
    }

    void init() {
        HkMobileAds.initialize(manager.mContext, success -> {
            manager.mIsInitSuccess = success;
            if (success) {
                manager.mAdTaskScheduler.schedule(0);
            } else {
                new AdRetryTask(manager).retry();
            }
        });
    }
}
