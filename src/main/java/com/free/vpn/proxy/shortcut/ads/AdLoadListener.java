package com.free.vpn.proxy.shortcut.ads;

/**
 * Told by an AdLoadStrategy that the ad of a position is ready. Screens implement either name:
 * onAdReady goes on to onAdLoaded by default.
 */
public interface AdLoadListener {

    default void onAdReady(String position) {
        onAdLoaded(position);
    }

    default void onAdLoaded(String position) {
    }
}
