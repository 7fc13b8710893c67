package com.zalvilor.security.adlibary;

import com.zalvilor.android.adsdk.ads.HkInterstitialAd;

/**
 * The listener of the connected-interstitial pool's request: a loaded interstitial joins the pool
 * with its load time; either way the pool is no longer loading.
 */
final class InterstitialAdListener implements HkInterstitialAd.InterstitialListener {
    private final AdManager manager;
    private final HkInterstitialAd interstitialAd;

    InterstitialAdListener(AdManager manager, HkInterstitialAd interstitialAd) {
        this.manager = manager;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded(HkInterstitialAd ad) {
        synchronized (manager) {
            manager.mConnectedInterstitialList.add(interstitialAd);
            manager.mConnectedInterstitialLoadTime = System.currentTimeMillis();
            manager.isConnectedInterstitialAdLoading = false;
        }
    }

    @Override
    public void onAdFailed(HkInterstitialAd ad, int errorCode) {
        manager.isConnectedInterstitialAdLoading = false;
    }
}
