/*
 * Receives Altamob interstitial callbacks for one AltamobAdapter and relays them to that adapter's
 * listener, setting the adapter's isLoaded flag when a load succeeds. Each relay reads the adapter
 * listener at callback time and drops the event if it is null.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.altamob;

import com.mobi.sdk.AD;
import com.mobi.sdk.ADError;
import com.mobi.sdk.InterstitialAdListener;

class AltamobInterstitialListener implements InterstitialAdListener {

    final AltamobAdapter adapter;

     AltamobInterstitialListener(AltamobAdapter adapter){
        this.adapter = adapter;


    }


    public void onLoaded(AD ad,String msg) {
        // The flag is set before onAdLoaded, so a listener that calls showInterstitial from inside
        // the callback finds the ad ready.
        adapter.isLoaded = true;
        if (adapter.getHawkAdapterListener() != null){
            adapter.getHawkAdapterListener().onAdLoaded(adapter);
        }
    }


    public void onError(ADError error,String msg) {
        if (adapter.getHawkAdapterListener() != null){
            // A null error falls back to code 0.
            adapter.getHawkAdapterListener().onAdFailedToLoad(adapter,error!=null?error.errorCode:0);
        }
    }


    public void onClick() {
        if (adapter.getHawkAdapterListener() != null){
            // A click is reported both as a click and as leaving the application, in that order.
            adapter.getHawkAdapterListener().onAdClicked(adapter);
            adapter.getHawkAdapterListener().onAdLeftApplication(adapter);
        }
    }


    public void onShowed() {
        if (adapter.getHawkAdapterListener() != null){
            adapter.getHawkAdapterListener().onAdOpened(adapter);
        }
    }


    public void onDismissed() {
        if (adapter.getHawkAdapterListener() != null){
            adapter.getHawkAdapterListener().onAdClosed(adapter);
        }
    }
}
