package com.free.vpn.proxy.shortcut.adview;

/**
 * Told by AppProtectAdView and ServerAdView each time they have drawn an ad: the host fits its
 * layout around the ad.
 */
public interface AdShownListener {

    default void onAdShown() {
        adjustLayoutHeight();
    }

    void adjustLayoutHeight();
}
