package com.zalvilor.security.adlibary;

import com.mopub.nativeads.ViewBinder;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;

/**
 * Posted by AdManager.prepareOneHkNativeAd: loads one native ad of the full-screen id for the
 * connected native pool. A loaded ad joins the pool with its load time, and the callback set for the
 * full-screen id with setAdLoadedListener is told; either way the pool is no longer loading.
 */
final class NativeAdPrepareTask implements Runnable, HKNativeAd.NativeAdListener {
    private final AdManager manager;
    private String adId;

    NativeAdPrepareTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        adId = AdlibraryUtils.getFullscreenId(manager.mContext);
        manager.isConnectedNativeAdLoading = true;
        HKNativeAd nativeAd = new HKNativeAd(manager.mContext, adId);
        nativeAd.setNativeAdListener(this);
        ViewBinder binder = manager.moPubBinders.get(adId);
        nativeAd.loadAd(binder != null ? new HawkAdRequest().setMoPubViewBinder(binder) : new HawkAdRequest());
    }

    @Override
    public void onAdLoaded(HKNativeAd ad) {
        synchronized (manager) {
            manager.mConnectedNativeList.add(ad);
            manager.mConnectedNativeLoadTime = System.currentTimeMillis();
            manager.isConnectedNativeAdLoading = false;
        }
        AdLoadedCallback callback = (AdLoadedCallback) manager.loadedListeners.get(adId);
        if (callback != null) {
            callback.onAdLoaded(adId);
        }
    }

    @Override
    public void onAdFailed(HKNativeAd ad, int errorCode) {
        manager.isConnectedNativeAdLoading = false;
        ad.destroy();
        AdLoadedCallback callback = (AdLoadedCallback) manager.loadedListeners.get(adId);
        if (callback != null) {
            callback.onAdFailed(adId, errorCode);
        }
    }

    @Override
    public void onAdClicked(HKNativeAd ad) {
        AdEventReporterFactory reporter = manager.getAdAnatyticsHelper();
        if (reporter != null) {
            reporter.onAdEvent(adId, "clicked");
        }
    }
}
