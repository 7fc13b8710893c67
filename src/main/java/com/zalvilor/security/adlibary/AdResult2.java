package com.zalvilor.security.adlibary;

import com.zalvilor.android.adsdk.ads.HKNativeAd;

/**
 * The AdContainer that AdManager2 and AdCache hand to the ad views: a native ad and the time of its
 * request (the time of wrapping, where none is known).
 */
public class AdResult2 extends AdContainer {

    public AdResult2(HKNativeAd nativeAd) {
        this(nativeAd, System.currentTimeMillis());
    }

    public AdResult2(HKNativeAd nativeAd, long time) {
        super(nativeAd, time);
    }
}
