// Stand-in for the maker's ad SDK's HKNativeAd: a native ad request for one ad id, which the SDK's
// mediation would fill from one of its networks. loadAd() reports, later on the main looper, the
// placeholder house ad (a HawkNativeAd, returned by getAd()) or, while HkMobileAds'
// setNoFillForTesting is on, a failure with ERROR_NO_FILL. A view registered for interaction
// reports its taps as clicks; destroy() drops the ad and the listener.
package com.zalvilor.android.adsdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;

public class HKNativeAd {

    public static final int ERROR_NO_FILL = 3;

    public interface NativeAdListener {
        void onAdLoaded(HKNativeAd ad);

        void onAdFailed(HKNativeAd ad, int errorCode);

        void onAdClicked(HKNativeAd ad);
    }

    private final String adId;
    private NativeAdListener listener;
    private Object ad;
    private View registeredView;
    private boolean destroyed;

    public HKNativeAd(Context context, String adId) {
        this.adId = adId;
    }

    public void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** The request may be null: a plain request. */
    public void loadAd(HawkAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (HkMobileAds.isNoFillForTesting()) {
                if (listener != null) listener.onAdFailed(this, ERROR_NO_FILL);
                return;
            }
            ad = new HawkNativeAd();
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean isLoaded() {
        return ad != null;
    }

    public Object getAd() {
        return ad;
    }

    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    public void destroy() {
        unregisterView();
        destroyed = true;
        ad = null;
        listener = null;
    }
}
