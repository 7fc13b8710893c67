package com.zalvilor.security.adlibary;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by AdManager.insertADRequest: requests an ad for each wanted id (mAdIds) that has no ready
 * ad, no request in flight and no AdRequestCondition against it. The ready queue keeps one ad per id.
 */
final class InsertAdRequestTask implements Runnable {
    private final AdManager manager;

    InsertAdRequestTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List<String> wanted = new ArrayList<>();
        synchronized (manager.mAdReadyQueue) {
            for (String adId : new ArrayList<>(manager.mAdIds)) {
                if (manager.mAdRequestQueue.containsKey(adId)) {
                    continue;
                }
                List<AdRequestEntry> ready = manager.mAdReadyQueue.get(adId);
                if (ready != null && !ready.isEmpty()) {
                    continue;
                }
                AdRequestCondition condition = manager.mAdRequestConditionMap.get(adId);
                if (condition != null && !condition.shouldRequest(adId)) {
                    continue;
                }
                wanted.add(adId);
            }
        }
        for (String adId : wanted) {
            manager.requestAd(adId);
        }
    }
}
