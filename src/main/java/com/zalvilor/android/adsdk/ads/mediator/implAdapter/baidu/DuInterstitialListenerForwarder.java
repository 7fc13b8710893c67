/*
 * Relays DU interstitial callbacks to a HawkAdapterListener, giving the adapter supplied at
 * construction as the event source. Both the adapter and the listener are fixed when the forwarder
 * is built, so a listener attached to the adapter later is never reached. A null listener turns
 * every event into a no-op.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu;

import com.duapps.ad.InterstitialListener;
import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.AdAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;

public class DuInterstitialListenerForwarder<T extends AdAdapter> implements
        InterstitialListener {

    /**
     * Passed back as the source of each event; the forwarder itself never calls it.
     */
    private T mAdapter;
    private HawkAdapterListener mAdapterListener;

    public DuInterstitialListenerForwarder(T adapter, HawkAdapterListener adapterListener) {
        this.mAdapter = adapter;
        this.mAdapterListener = adapterListener;
    }

    @Override
    public void onAdReceive() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdLoaded(mAdapter);
        }
    }

    @Override
    public void onAdFail(int errorCode) {
        // The failure is logged with its code even when there is no listener to relay it to.
        AdLogger.log( "Intersitial Ad load fail : " + errorCode);
        if (mAdapterListener != null) {
            mAdapterListener.onAdFailedToLoad(mAdapter, errorCode);
        }
    }

    @Override
    public void onAdPresent() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdOpened(mAdapter);
        }
    }

    @Override
    public void onAdDismissed() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdClosed(mAdapter);
        }
    }

    @Override
    public void onAdClicked() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdClicked(mAdapter);
        }
    }

}
