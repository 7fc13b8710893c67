/*
 * Adapts the Altamob interstitial SDK to the mediator's interstitial interface.
 * requestInterstitialAd destroys any earlier ad, builds a new one for the bundle's "placementId"
 * and starts loading. Load and display callbacks arrive on a single AltamobInterstitialListener,
 * which sets isLoaded and forwards the events to the adapter listener. showInterstitial depends on
 * that flag, so it only displays after the load callback has fired.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.altamob;

import android.content.Context;
import android.os.Bundle;

import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$PlatForms;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkInterstitialAdapter;
import com.mobi.sdk.InterstitialAd;
import com.mobi.sdk.InterstitialAdListener;

public class AltamobAdapter extends HawkInterstitialAdapter {

     private InterstitialAd interstitialAd;

    /**
     * One listener instance serves every ad this adapter creates; it refers back to this adapter
     * rather than to a particular ad.
     */
    private InterstitialAdListener listener  = new AltamobInterstitialListener(this);

    /**
     * Package-private so AltamobInterstitialListener can set it when a load succeeds. Each new
     * request resets it to false.
     */
    boolean isLoaded = false;

    public void onResume() {

    }

    public void onPause(){

    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform$PlatForms.ALTAMOB.id;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$PlatForms.ALTAMOB.name();
    }

    @Override
    public boolean isUseable() {
        // Returns false when referring to the class throws NoClassDefFoundError, as happens when
        // the library is absent at runtime.
        try {
            if (InterstitialAd.class != null) {
                return true;
            }
        } catch (Exception | NoClassDefFoundError e) {
            return false;
        }
        return false;
    }

    @Override
    public void requestInterstitialAd(Context context, Bundle plamentIdBundle, HawkAdRequest adRequest, Bundle adResource) {
        try {
            // The key here is camel-case "placementId", unlike the lower-case "placementid" map
            // key used by the native adapters.
            String placementId = (String) plamentIdBundle.get("placementId");
            // The flag is cleared before the old ad is torn down, so showInterstitial refuses to
            // display while the new ad loads.
            isLoaded = false;
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            // Any exception in these steps, including one from a null bundle, lands in the catch
            // and is reported with error code 0.
            interstitialAd = new InterstitialAd(context,placementId);
            interstitialAd.setInterstitialAdListener(listener);
            interstitialAd.loadAd();
        }catch (Exception e){
            if (getHawkAdapterListener() != null){
                getHawkAdapterListener().onAdFailedToLoad(this,0);
            }
            AdLogger.logException(e);
        }


    }

    @Override
    public boolean showInterstitial() {
        // Returns true once show has been requested; the flag stays set after showing until the
        // next request clears it.
        if (isLoaded && interstitialAd!=null) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }
}
