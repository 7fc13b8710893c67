/*
 * Forwards Altamob native-ad callbacks to one AltamobNativeAdapter, storing the loaded ad on it
 * and reporting loads, failures and clicks.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.altamob;

import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.mobi.sdk.AD;
import com.mobi.sdk.ADError;
import com.mobi.sdk.NativedADListener;

import java.util.List;

class AltamobNativeListener implements NativedADListener {

    final AltamobNativeAdapter adapter;

    AltamobNativeListener(AltamobNativeAdapter adapter) {
        this.adapter = adapter;
    }

    public void onLoaded(List<AD> list, String s) {
        // Only the first ad is kept, and get(0) throws on an empty list.
        adapter.ad = list.get(0);
        adapter.notifyNativeAdLoaded(list.get(0));
    }

    public void onError(ADError error, String s) {
        // The SDK's error code is used both in the log line and as the failure code passed on.
        AdLogger.log("AltamobNativeAd load Error ,Code = " + error.errorCode);
        adapter.notifyNativeAdFailed(error.errorCode);
    }

    public void onClick(AD ad, String s) {
        adapter.notifyNativeAdClick(adapter);

    }

    /**
     * Impressions are not forwarded.
     */
    public void onShowed(AD ad, String s) {
    }
}
