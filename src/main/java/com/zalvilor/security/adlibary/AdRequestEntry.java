package com.zalvilor.security.adlibary;

import com.zalvilor.android.adsdk.ads.HKNativeAd;

/**
 * One native ad of AdManager's queues. In mAdRequestQueue it is a request in flight, built with its
 * timeout, listener and the VPN state at request time; in mAdReadyQueue it is a loaded ad, built with
 * the time of its request. Either way getNativeAd() gives null once the entry has expired or let its
 * ad go, which is how AdManager tells the entries to drop.
 */
final class AdRequestEntry {
    /**
     * 60 * 60 * 1000 ms: a loaded ad is kept an hour after its request, like the ads of the connected
     * pools.
     */
    static final long AD_LIFETIME = 60 * 60 * 1000L;

    /**
     * In flight: the timeout. Loaded: the time of the request, handed on in AdContainer.time.
     */
    final long time;
    /**
     * Whether the VPN was connected when the ad was requested; clearAd drops the entries where it
     * was not. A loaded entry takes it over from its request (HkNativeAdListener).
     */
    boolean vpnConnected;
    final HkNativeAdListener listener;
    private final long createTime = System.currentTimeMillis();
    private final long expireTime;
    private HKNativeAd nativeAd;

    AdRequestEntry(HKNativeAd nativeAd, long timeout, HkNativeAdListener listener, boolean vpnConnected) {
        this.nativeAd = nativeAd;
        this.time = timeout;
        this.listener = listener;
        this.vpnConnected = vpnConnected;
        this.expireTime = createTime + timeout;
    }

    AdRequestEntry(HKNativeAd nativeAd, long time) {
        this.nativeAd = nativeAd;
        this.time = time;
        this.listener = null;
        this.expireTime = time + AD_LIFETIME;
    }

    HKNativeAd getNativeAd() {
        if (System.currentTimeMillis() > expireTime) {
            return null;
        }
        return nativeAd;
    }

    long getCreateTime() {
        return createTime;
    }

    /**
     * The entry lets its ad go (it was handed out, or is unusable); the ad itself is not destroyed.
     */
    void destroy() {
        nativeAd = null;
    }

    /**
     * Abandons a request: a late result is ignored and the ad is destroyed.
     */
    void cancel() {
        if (listener != null) {
            listener.cancel();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
    }
}
