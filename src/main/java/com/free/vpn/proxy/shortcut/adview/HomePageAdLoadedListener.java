package com.free.vpn.proxy.shortcut.adview;

/**
 * Told by HomePageAdView when an ad that finished loading after showAd has been drawn.
 */
public interface HomePageAdLoadedListener {
    void onHomePageAdLoaded(String placementId);
}
