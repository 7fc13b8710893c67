package com.free.vpn.proxy.shortcut.adview;

/**
 * Told by AppProtectAdView each time it has drawn an ad: the host fits its layout around the ad.
 */
public interface AdShownListener {

    default void onAdShown() {
        adjustLayoutHeight();
    }

    void adjustLayoutHeight();
}
