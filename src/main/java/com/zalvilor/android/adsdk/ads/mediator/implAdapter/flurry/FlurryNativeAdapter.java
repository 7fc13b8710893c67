/*
 * Loads a Flurry native ad for the mediation layer, with the adapter itself acting as the Flurry
 * listener. loadNativeAdOfProxy builds a request ad for the "placementid" entry of renderParams
 * and starts the fetch. onFetched stores the fetched ad in adNative and reports it loaded, while
 * onClicked and onError forward clicks and error codes. getHawkNativeAd returns adNative, so it
 * stays null until a fetch completes, and view registration always returns false.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.flurry;

import android.content.Context;
import android.view.View;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$NativePlatForms;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

import java.util.Map;

public class FlurryNativeAdapter extends HawkNativeAdapter implements FlurryAdNativeListener{
    private Context context;
    /**
     * Instance used to start the fetch; adNative holds the one later handed back by onFetched.
     */
    private FlurryAdNative adRequestNative;
    private FlurryAdNative adNative;
    private String mPlacementId;
    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map renderParams) {
        this.context = context;
        // Key is lower-case "placementid", unlike the interstitial adapter's "placementId".
        mPlacementId = (String) renderParams.get("placementid");
        adRequestNative = new FlurryAdNative(this.context,mPlacementId);
        if (adRequestNative == null) {
            notifyNativeAdFailed(0);
            return false;
        } else {

            adRequestNative.setListener(this);
            // Returns true once the fetch has started; the outcome arrives later through onFetched
            // or onError.
            adRequestNative.fetchAd();
            return true;
        }

    }

    @Override
    public boolean registerViewForInteraction(View containerView) {
        return false;
    }

    @Override
    public void unregisterView() {

    }

    @Override
    public void onDestroy() {
        // Destroys the ad delivered by onFetched; nothing is released if no fetch has completed.
        if(adNative != null) {
            adNative.destroy();
        }
    }

    @Override
    public Object getHawkNativeAd() {
        return adNative;
    }

    @Override
    public HawkAdPlatform$NativePlatForms getPlatForm() {
        return HawkAdPlatform$NativePlatForms.FLURRY;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$NativePlatForms.FLURRY.name();
    }

    @Override
    public String generateDigits() {
        return null;
    }

    // True when the Flurry SDK classes are available at runtime
    @Override
    public boolean isUseable() {
        boolean k = false;

        // Resolving the class literal throws NoClassDefFoundError when the Flurry SDK is absent;
        // that is caught and k stays false.
        try {
            if(FlurryAdNative.class != null ) {
                k = true;
            }
        } catch (Exception e) {

        } catch (NoClassDefFoundError e) {

        }
        return k;
    }

    public void onFetched(FlurryAdNative flurryAdNative) {
        this.adNative = flurryAdNative;
        // Hands the Flurry object itself to the listener; getHawkNativeAd returns this same
        // object.
        notifyNativeAdLoaded(adNative);
    }

    @Override
    public void onShowFullscreen(FlurryAdNative adNative) {

    }

    @Override
    public void onCloseFullscreen(FlurryAdNative adNative) {

    }

    @Override
    public void onAppExit(FlurryAdNative adNative) {

    }

    @Override
    public void onClicked(FlurryAdNative adNative) {
        notifyNativeAdClick(this);
    }

    @Override
    public void onImpressionLogged(FlurryAdNative adNative) {

    }

    @Override
    public void onExpanded(FlurryAdNative adNative) {

    }

    @Override
    public void onCollapsed(FlurryAdNative adNative) {

    }

    @Override
    public void onError(FlurryAdNative adNative, FlurryAdErrorType flurryAdErrorType, int i) {
        // Forwards Flurry's numeric code only; the error type is not passed on.
        notifyNativeAdFailed(i);
    }


}
