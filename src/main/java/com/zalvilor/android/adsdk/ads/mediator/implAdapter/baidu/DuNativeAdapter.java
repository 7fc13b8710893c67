/*
 * Loads a DU native ad for the mediator's native layer, with the adapter acting as its own SDK
 * listener. loadNativeAdOfProxy parses the "placementid" map entry into an integer, creates a
 * DuNativeAd, registers this adapter as its listener and starts loading. The SDK's load, error and
 * click callbacks are then turned into the base class's notify calls. The same DuNativeAd object
 * serves view registration, digest generation and getHawkNativeAd, and onDestroy releases it.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu;

import android.content.Context;
import android.view.View;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$NativePlatForms;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestHelper;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

import java.util.Map;

public class DuNativeAdapter extends HawkNativeAdapter implements DuAdListener {

    /**
     * Replaced on each load and null before the first one; every other method checks it or returns
     * it as is.
     */
    private DuNativeAd mDuNativeAd;


    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map map) {
        try {
            String placementId = (String) map.get("placementid");
            // A missing or non-numeric id makes Integer.valueOf throw, and the catch reports 2001:
            // "abc" fails, while "4021" becomes 4021.
            int appSid = Integer.valueOf(placementId);
            mDuNativeAd = new DuNativeAd(context, appSid);
            mDuNativeAd.setMobulaAdListener(this);
            mDuNativeAd.load();
        } catch (Throwable e) {
            notifyNativeAdFailed(2001);
            AdLogger.logException(e);
        }
        // Returns true in both cases; success or failure is reported through the notify methods.
        return true;
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        if (mDuNativeAd != null) {
            // Returns false when nothing was registered because no ad object exists yet.
            mDuNativeAd.registerViewForInteraction(view);
            return true;
        }
        return false;
    }

    @Override
    public void unregisterView() {
        if (mDuNativeAd != null) {
            mDuNativeAd.unregisterView();
        }
    }


    @Override
    public void onAdLoaded(DuNativeAd duNativeAd) {
        // The SDK object itself is passed on as the loaded ad.
        notifyNativeAdLoaded(duNativeAd);
    }

    @Override
    public void onError(DuNativeAd duNativeAd, AdError adError) {
        AdLogger.log("DuNativeAd load Error ,Code = "+adError.getErrorCode());
        // The SDK's error code is both logged and used as the failure code.
        notifyNativeAdFailed(adError.getErrorCode());
    }

    @Override
    public void onClick(DuNativeAd duNativeAd) {
        // The adapter, not the SDK object, is given as the click source.
        notifyNativeAdClick(this);
    }


    @Override
    public String generateDigits() {
        // A null title becomes the text "null" before digesting; with no ad object, the result is
        // null.
        return mDuNativeAd!=null?DigestHelper.digest(mDuNativeAd.getTitle()+""):null;
    }

    @Override
    public boolean isUseable() {
        return DuNativeAd.class != null;
    }

    @Override
    public HawkAdPlatform$NativePlatForms getPlatForm() {
        return HawkAdPlatform$NativePlatForms.BAIDU;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$NativePlatForms.BAIDU.name();
    }

    @Override
    public Object getHawkNativeAd() {
        // Returns the loader object, which is non-null from the start of a load, before the ad has
        // arrived.
        return mDuNativeAd;
    }

    @Override
    public void onDestroy() {
        if (mDuNativeAd != null){
            mDuNativeAd.destory();
        }
    }
}
