/*
 * Wraps a Flurry interstitial so the mediation layer can request, check and show it through the
 * HawkInterstitialAdapter contract. requestInterstitialAd destroys any previous interstitial,
 * creates a new one for the placement id from config, attaches a listener and starts the fetch.
 * The listener relays fetched, displayed, closed, clicked and error events to whatever adapter
 * listener is set at that moment. showInterstitial and isLoaded both depend on the held
 * interstitial reporting ready, so they only succeed after a fetch completes.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.flurry;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.zalvilor.android.adsdk.ads.util.LogUtils;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$PlatForms;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkInterstitialAdapter;

public class FlurryAdapter extends HawkInterstitialAdapter {
    /**
     * Current interstitial, replaced on every request and read by showInterstitial, isLoaded and
     * onDestroy; it stays null if a request throws before the new instance is assigned.
     */
    FlurryAdInterstitial mAdInterstitial = null;

    public FlurryAdapter() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // The held interstitial is destroyed here, whether fetched or still being fetched.
        if(mAdInterstitial != null) {
            mAdInterstitial.destroy();
        }

    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform$PlatForms.FLURRY.id;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$PlatForms.FLURRY.name();
    }

    // True when the Flurry SDK classes are available at runtime
    @Override
    public boolean isUseable() {
        boolean k = false;

        // Touching the class literal makes the runtime resolve the Flurry class; when the SDK is
        // absent this throws NoClassDefFoundError, which is caught so k stays false.
        try {
            if(FlurryAdInterstitial.class != null ) {
                k = true;
            }
        } catch (Exception e) {

        } catch (NoClassDefFoundError e) {

        }
        return k;
    }
    private String mPlacementId;
    @Override
    public void requestInterstitialAd(Context context, Bundle config, HawkAdRequest request, Bundle adapterExtras) {

        // Destroying and clearing the previous interstitial first means a new request never keeps
        // an old ad, and a failure below leaves the field null so isLoaded reports false.
        if(mAdInterstitial != null) {
            mAdInterstitial.destroy();
        }
        mAdInterstitial = null;
        try {
            // config must hold the placement under the key "placementId"; a null config or a
            // non-String value throws and is handled by the catch below.
            mPlacementId = (String) config.get("placementId");
            // The interstitial is kept while fetching; it only reports ready once it has been fetched
            FlurryAdInterstitial interstitial = new FlurryAdInterstitial(context,mPlacementId);
            mAdInterstitial = interstitial;
            interstitial.setListener(new FlurryAdInterstitialListener() {
                @Override
                public void onFetched(FlurryAdInterstitial flurryAdInterstitial) {
                    // Reassigns the field with the instance Flurry passes back, which is the one
                    // just fetched.
                    mAdInterstitial = flurryAdInterstitial;
                    if(getHawkAdapterListener()!=null){
                        // Readiness is reported only here, so callers should wait for onAdLoaded
                        // before calling showInterstitial.
                        getHawkAdapterListener().onAdLoaded(FlurryAdapter.this);
                    }
                }

                @Override
                public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {

                }

                @Override
                public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) {
                    if(getHawkAdapterListener()!=null){
                        getHawkAdapterListener().onAdOpened(FlurryAdapter.this);
                    }
                }

                @Override
                public void onClose(FlurryAdInterstitial flurryAdInterstitial) {
                    if(getHawkAdapterListener()!=null){
                        getHawkAdapterListener().onAdClosed(FlurryAdapter.this);
                    }
                }

                @Override
                public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {

                }

                @Override
                public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
                    // One Flurry click yields two listener events, onAdClicked and then
                    // onAdLeftApplication.
                    if(getHawkAdapterListener()!=null){
                        getHawkAdapterListener().onAdClicked(FlurryAdapter.this);
                        getHawkAdapterListener().onAdLeftApplication(FlurryAdapter.this);
                    }

                }

                @Override
                public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {

                }

                @Override
                public void onError(FlurryAdInterstitial flurryAdInterstitial, FlurryAdErrorType flurryAdErrorType, int i) {
                    if(getHawkAdapterListener() !=null){
                        // The Flurry numeric code i is passed on unchanged; the error type is not
                        // forwarded.
                        getHawkAdapterListener().onAdFailedToLoad(FlurryAdapter.this, i);
                    }
                }
            } );
            interstitial.fetchAd();
        } catch (Throwable e) {
            if(getHawkAdapterListener()!=null){
                getHawkAdapterListener().onAdFailedToLoad(this,0);
            }
            LogUtils.logException(e);
        }
    }

    @Override
    public boolean showInterstitial() {
        boolean show;
        // Displays only when an interstitial exists and Flurry reports it ready; otherwise returns
        // false and does nothing.
        if (mAdInterstitial != null && mAdInterstitial.isReady()) {
            mAdInterstitial.displayAd();
            show =true;
        }else{
            show= false;
        }
       return show;
    }

    @Override
    public boolean isLoaded() {
        // Before the first request the field is null, so this reports false.
        return mAdInterstitial!=null? mAdInterstitial.isReady(): false;
    }
}
