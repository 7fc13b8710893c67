/*
 * Pairs a native ad with a caller-supplied long time; both fields are final and set only by the
 * constructor.
 */
package com.zalvilor.security.adlibary;

import com.zalvilor.android.adsdk.ads.HKNativeAd;

import java.io.Serializable;

public class AdContainer implements Serializable {
    public final long time;
    public final HKNativeAd nativeAd;


    public AdContainer(HKNativeAd nativeAd, long time) {
        this.time = time;
        this.nativeAd = nativeAd;
    }
}
