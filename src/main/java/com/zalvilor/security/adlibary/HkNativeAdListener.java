package com.zalvilor.security.adlibary;

import com.zalvilor.android.adsdk.ads.HKNativeAd;

import java.util.List;

/**
 * The listener of one tracked request (AdManager.hkAdRequest). Either way the request leaves the
 * in-flight queue. A loaded ad joins the ready queue, taking over the request's VPN state (a
 * duplicate or empty one is destroyed instead), and the callback waiting for the id is told. After
 * cancel() the result is ignored.
 */
final class HkNativeAdListener implements HKNativeAd.NativeAdListener {
    private final AdManager manager;
    private final String adId;
    private final AdRequestCallback callback;
    private final long requestTime = System.currentTimeMillis();
    private boolean cancelled;

    HkNativeAdListener(AdManager manager, String adId, AdRequestCallback callback) {
        this.manager = manager;
        this.adId = adId;
        this.callback = callback;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void onAdLoaded(HKNativeAd ad) {
        if (cancelled) {
            return;
        }
        AdRequestEntry request = finishRequest();
        AdLoadedCallback loadedCallback;
        synchronized (manager.mAdReadyQueue) {
            manager.addAdToReadyQueue(adId, ad, requestTime);
            List<AdRequestEntry> ready = manager.mAdReadyQueue.get(adId);
            AdRequestEntry added = ready == null || ready.isEmpty() ? null : ready.get(ready.size() - 1);
            if (added != null && added.getNativeAd() == ad) {
                added.vpnConnected = request != null && request.vpnConnected;
            } else {
                ad.destroy();
            }
            loadedCallback = manager.mAdLoadedListener.remove(adId);
        }
        report("loaded");
        if (loadedCallback != null) {
            loadedCallback.onAdLoaded(adId);
        }
        callback.onAdRequestFinished(adId, true);
    }

    @Override
    public void onAdFailed(HKNativeAd ad, int errorCode) {
        if (cancelled) {
            return;
        }
        finishRequest();
        ad.destroy();
        report("failed");
        callback.onAdRequestFinished(adId, false);
    }

    @Override
    public void onAdClicked(HKNativeAd ad) {
        report("clicked");
    }

    /**
     * Takes this request out of the in-flight queue; a later request for the id may have replaced
     * it there already.
     */
    private AdRequestEntry finishRequest() {
        AdRequestEntry entry = manager.mAdRequestQueue.get(adId);
        if (entry != null && entry.listener == this) {
            manager.mAdRequestQueue.remove(adId);
            return entry;
        }
        return null;
    }

    private void report(String event) {
        AdEventReporterFactory reporter = manager.getAdAnatyticsHelper();
        if (reporter != null) {
            reporter.onAdEvent(adId, event);
        }
    }
}
