// Stand-in for the maker's ad SDK's HkInterstitialAd: an interstitial for one ad unit. loadAd()
// reports, later on the main looper, that the ad is loaded or, while HkMobileAds'
// setNoFillForTesting is on, a failure with HKNativeAd.ERROR_NO_FILL.
package com.zalvilor.android.adsdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;

public class HkInterstitialAd {

    public interface InterstitialListener {
        void onAdLoaded(HkInterstitialAd ad);

        void onAdFailed(HkInterstitialAd ad, int errorCode);
    }

    private String adUnitId;
    private InterstitialListener listener;

    public HkInterstitialAd(Activity activity) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListner(InterstitialListener listener) {
        this.listener = listener;
    }

    /** The request may be null: a plain request. */
    public void loadAd(HawkAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (HkMobileAds.isNoFillForTesting()) {
                listener.onAdFailed(this, HKNativeAd.ERROR_NO_FILL);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }
}
