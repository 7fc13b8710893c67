package com.zalvilor.security.adlibary;

import com.zalvilor.android.adsdk.ads.HkMobileAds;

/**
 * A request made before the SDK's configuration was in: after RETRY_DELAY the SDK is started again
 * if it still is not ready, otherwise the pools are checked (which makes the request).
 */
final class AdRetryTask implements Runnable {
    /**
     * 5 s.
     */
    static final long RETRY_DELAY = 5000L;
    private final AdManager manager;

    AdRetryTask(AdManager manager) {
        this.manager = manager;
    }

    void retry() {
        manager.mHandler.postDelayed(this, RETRY_DELAY);
    }

    @Override
    public void run() {
        if (!HkMobileAds.isInitConfigSuccess(manager.mContext)) {
            new AdInitializer(manager).init();
        } else {
            manager.mAdTaskScheduler.schedule(0);
        }
    }
}
