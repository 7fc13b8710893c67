package com.free.vpn.proxy.shortcut.ads;

import com.zalvilor.android.adsdk.ads.HKNativeAd;

/**
 * How a screen gets its one native ad: load (or requestAd) asks for it, the listener hears when it is
 * ready, the ad view takes it with getNativeAd, and showAd (or onAdShown) marks it shown, so the
 * next load brings a new one. The String arguments only name the caller, for the log; null is fine.
 */
public interface AdLoadStrategy {
    void setListener(AdLoadListener listener);

    void load(String from);

    void requestAd(String from);

    HKNativeAd getNativeAd();

    void showAd(String from);

    void onAdShown(String from);

    /**
     * Drops the ad, shown or not, so the next load brings a new one.
     */
    void reset();

    void destroy();
}
