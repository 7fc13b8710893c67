package com.zalvilor.security.adlibary;

/**
 * Waits for an ad id's ad: registered through AdManager.displayHKNativeAd(adId, callback) (told once,
 * then dropped) or setAdLoadedListener (kept). A waiting callback that has expired is failed by
 * washAdLoadedListener.
 */
public interface AdLoadedCallback {
    void onAdLoaded(String adId);

    void onAdFailed(String adId, int errorCode);

    boolean isExpired(String adId);
}
