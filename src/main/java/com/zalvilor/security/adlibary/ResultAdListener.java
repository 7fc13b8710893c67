package com.zalvilor.security.adlibary;

import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.commonlibrary.core.AdCache;

/**
 * The listener of AdManager.RequestResultAd: a loaded ad goes to AdCache under its id (an AdResult2
 * with the request time), the id's request mark ("<id>_request") is cleared either way, and the
 * callback set for the id with setAdLoadedListener is told.
 */
final class ResultAdListener implements HKNativeAd.NativeAdListener {
    private final AdManager manager;
    private final String adId;
    private final HKNativeAd nativeAd;
    private final long requestTime;

    ResultAdListener(AdManager manager, String adId, HKNativeAd nativeAd, long requestTime) {
        this.manager = manager;
        this.adId = adId;
        this.nativeAd = nativeAd;
        this.requestTime = requestTime;
    }

    @Override
    public void onAdLoaded(HKNativeAd ad) {
        AdCache.put(adId, new AdResult2(nativeAd, requestTime));
        AdCache.remove(adId + "_request");
        AdLoadedCallback callback = (AdLoadedCallback) manager.loadedListeners.get(adId);
        if (callback != null) {
            callback.onAdLoaded(adId);
        }
    }

    @Override
    public void onAdFailed(HKNativeAd ad, int errorCode) {
        AdCache.remove(adId + "_request");
        nativeAd.destroy();
        AdLoadedCallback callback = (AdLoadedCallback) manager.loadedListeners.get(adId);
        if (callback != null) {
            callback.onAdFailed(adId, errorCode);
        }
    }

    @Override
    public void onAdClicked(HKNativeAd ad) {
        AdEventReporterFactory reporter = manager.getAdAnatyticsHelper();
        if (reporter != null) {
            reporter.onAdEvent(adId, "clicked");
        }
    }
}
