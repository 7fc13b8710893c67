package com.zalvilor.security.adlibary;

/**
 * AdManager's check: drops expired ads and requests and fails expired waiting callbacks, then has
 * InsertAdRequestTask request an ad for every wanted id that has none. request(adId) asks at once,
 * unless a request for that id is in flight. A failed request is checked again after RETRY_DELAY.
 */
final class CheckAdTask implements Runnable, AdRequestCallback {
    /**
     * 60 * 1000 ms.
     */
    static final long RETRY_DELAY = 60 * 1000L;
    final AdManager manager;

    CheckAdTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        check();
    }

    void check() {
        manager.clearTimeoutAd();
        manager.washAdLoadedListener(AdManager.ERROR_TIMEOUT_CLEAR);
        manager.insertADRequest();
    }

    void request(String adId) {
        if (manager.mAdRequestQueue.containsKey(adId)) {
            return;
        }
        manager.hkAdRequest(manager.mContext, this, adId);
    }

    @Override
    public void onAdRequestFinished(String adId, boolean loaded) {
        if (!loaded) {
            manager.mAdTaskScheduler.schedule(RETRY_DELAY);
        }
    }
}
