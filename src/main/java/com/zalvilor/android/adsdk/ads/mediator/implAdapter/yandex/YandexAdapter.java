/*
 * Bridges Yandex interstitial ads into the Hawk interstitial adapter contract.
 * requestInterstitialAd reads the placement id from params, replaces any earlier InterstitialAd,
 * attaches the shared event listener and starts a load. The listener relays loaded, failed, shown,
 * dismissed and left-application events to the Hawk adapter listener. showInterstitial and
 * isLoaded both depend on the current InterstitialAd reporting itself loaded. clickReported is
 * cleared when a show starts and set by the first click-like event, so each show reports at most
 * one click.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.yandex;

import android.content.Context;
import android.os.Bundle;

import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$PlatForms;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkInterstitialAdapter;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;

/**
 * Yandex适配器
 */
public class YandexAdapter extends HawkInterstitialAdapter {

    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private String placementId;
    /**
     * Cleared in onInterstitialShown and set in reportClick; it keeps opened and left-application
     * events from producing two clicks for one display.
     */
    private boolean clickReported;

    /**
     * The flag is only set when a listener exists, so if no listener is attached the click stays
     * unreported and a later event can still report it.
     */
    private void reportClick() {
        if (!clickReported && getHawkAdapterListener() != null) {
            clickReported = true;
            getHawkAdapterListener().onAdClicked(YandexAdapter.this);
        }
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform$PlatForms.YANDEX.id;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$PlatForms.YANDEX.name();
    }

    @Override
    public boolean isUseable() {
        boolean isUseable = false;
        try {
            // Touching InterstitialAd.class forces the class to resolve; without the Yandex SDK
            // this throws NoClassDefFoundError, which is caught and leaves the result false.
            if (InterstitialAd.class != null) {
                isUseable = true;
            }
        } catch (Exception e) {
        } catch (NoClassDefFoundError e) {
        }
        return isUseable;
    }

    @Override
    public void requestInterstitialAd(Context activity, Bundle params, HawkAdRequest hawkAdRequest,
                                      Bundle mediatorExtra) {
        // Any Throwable raised while building or loading, including a ClassCastException when
        // "placementId" is not a String, is reported as failure code 0 and logged.
        try {
            // Each request destroys any earlier InterstitialAd and builds a new one.
            placementId = (String) params.get("placementId");
            // The old ad is destroyed before the field is overwritten; its listener would
            // otherwise still be attached when the new ad starts loading.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setBlockId(placementId);
            adRequest = AdRequest.builder().build();
            interstitialAd.setInterstitialEventListener(interstitialAdEventListener);
            interstitialAd.loadAd(adRequest);
        } catch (Throwable t) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdFailedToLoad(this, 0);
            }
            AdLogger.logThrowable(t);
        }
    }

    @Override
    public boolean showInterstitial() {
        boolean isShow = false;
        // Showing is skipped unless the ad is loaded, and false is returned in that case.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            isShow = true;
        }
        return isShow;
    }

    @Override
    public boolean isLoaded() {
        // Before the first request the field is null, so this returns false.
        return interstitialAd == null ? false : interstitialAd.isLoaded();
    }

    public void onResume() {

    }

    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    private InterstitialEventListener interstitialAdEventListener =
            new InterstitialEventListener.SimpleInterstitialEventListener() {

                @Override
                public void onInterstitialLoaded() {
                    if (getHawkAdapterListener() != null) {
                        getHawkAdapterListener().onAdLoaded(YandexAdapter.this);
                    }
                }

                @Override
                public void onInterstitialFailedToLoad(final AdRequestError error) {
                    if (getHawkAdapterListener() != null) {
                        // A null error is reported as code 0, the same code used for a thrown
                        // request exception.
                        getHawkAdapterListener().onAdFailedToLoad(YandexAdapter.this, error != null ? error.getCode() : 0);
                    }
                }

                @Override
                public void onInterstitialDismissed() {
                    if (getHawkAdapterListener() != null) {
                        getHawkAdapterListener().onAdClosed(YandexAdapter.this);
                    }
                }

                @Override
                public void onInterstitialShown() {
                    // Resetting here lets the next click on this new display be reported.
                    clickReported = false;
                    if (getHawkAdapterListener() != null) {
                        getHawkAdapterListener().onAdOpened(YandexAdapter.this);
                    }
                }

                // Closing is already reported through onInterstitialDismissed, so nothing is sent
                // here.
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLeftApplication() {
                    if (getHawkAdapterListener() != null) {
                        // Leaving the app counts as a click (once per show) and is reported
                        // before the left-application event.
                        reportClick();
                        getHawkAdapterListener().onAdLeftApplication(YandexAdapter.this);
                    }
                }

                @Override
                public void onAdOpened() {
                    if (getHawkAdapterListener() != null) {
                        // Opening is also reported as a click, at most once per show.
                        reportClick();
                    }
                }

            };
}
