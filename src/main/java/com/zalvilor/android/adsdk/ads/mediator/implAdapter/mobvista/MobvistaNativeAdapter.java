/*
 * Bridges the mediator's native-ad contract to the Mobvista native SDK. A proxy load stores the
 * context and extras, builds request properties for the placement and starts an asynchronous load
 * on a lazily created handler, which reports back through this object's listener callbacks. A
 * successful callback keeps the first campaign, which view registration, the returned native ad
 * and the digest then use. Clicks and failures go to the mediator's notify methods.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.mobvista;

import android.content.Context;
import android.view.View;

import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$NativePlatForms;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestHelper;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.nativ.NativeAdConstants;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;

import java.util.List;
import java.util.Map;

/**
 * Description: Mobvista渠道，调用mobvista的native sdk <br>
 */

public class MobvistaNativeAdapter extends HawkNativeAdapter implements NativeListener.NativeAdListener {

    private boolean imgUrlMode = true;
    
    /**
     * Set only by onAdLoaded and null until a load succeeds, so methods that need it do nothing or
     * return null before then.
     */
    private Campaign mCampaign;
    
    private Context mContext;

    private Map mExtras;

    private boolean videoSupport = true;

    private MvNativeHandler mNativeHandle;

    private String mPlacementId;

    private int mRequestAdSize = 1;



    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map extra) {

        this.mContext = context;
        this.mExtras = extra;

        // The extras must hold a Boolean under this key, because a missing entry makes the
        // unboxing throw.
        imgUrlMode = (Boolean) mExtras.get(NativeAdConstants.KEY_IMG_URL_MODE);
        mPlacementId = (String) mExtras.get("placementid");
        // Reset to 1 on every proxy load and sent to the SDK as ad_num.
        mRequestAdSize = 1;

        return loadAd();

    }

    public boolean loadAd(){
    	boolean isloaded = false;
        try {
            AdLogger.debug("loadAd.......");

            Map properties = MvNativeHandler.getNativeProperties(mPlacementId);
            properties.put("videoSupport", videoSupport);
            properties.put("ad_num", mRequestAdSize);

            // The handler is built once and reused, so properties built on later calls never reach
            // an existing handler.
            if (mNativeHandle == null) {
                mNativeHandle = new MvNativeHandler(properties,mContext);
                mNativeHandle.setAdListener(this);
            }
            mNativeHandle.load();
            
            // True only means the request started; the result arrives later through onAdLoaded or
            // onAdLoadError.
            isloaded = true;

        } catch (Throwable t) {
            AdLogger.printThrowable(t);
            // Setup failures here report code 0, while SDK load errors report code 3.
            notifyNativeAdFailed(0);
        }

        return isloaded;
    }


    @Override
    public boolean registerViewForInteraction(View imageView) {

        if(null == imageView){
            return false;
        }
        if (mNativeHandle != null && mCampaign != null) {
            mNativeHandle.registerView(imageView, mCampaign);
        }

        // Any non-null view yields true, even when no campaign has loaded and nothing was
        // registered.
        return true;
    }


    @Override
    public void unregisterView() {
        if (mNativeHandle != null && mCampaign != null) {
        }
    }

    @Override
    public Object getHawkNativeAd() {
        return mCampaign != null ? mCampaign : null;
    }


    @Override
    public HawkAdPlatform$NativePlatForms getPlatForm() {
        return HawkAdPlatform$NativePlatForms.MOBVISTA;

    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$NativePlatForms.MOBVISTA.name();
    }

    @Override
    public void onDestroy() {
        if (mNativeHandle != null) {
            mNativeHandle.release();
        }
    }

    @Override
    public String generateDigits() {
        // Stays null when no campaign has loaded; otherwise the digest is taken over the
        // campaign's app name alone.
        String digest = null;
        if (mCampaign != null) {
            StringBuffer buf = new StringBuffer();
            buf.append(mCampaign.getAppName());
            digest = DigestHelper.digest(buf.toString());
        }

        return digest;
    }

    @Override
    public boolean isUseable() {

        boolean isUseable = false;

        // A NoClassDefFoundError when Mobvista classes cannot be resolved is caught and leaves the
        // result false.
        try {
            if (MvNativeHandler.class != null) {
                isUseable = true;
            }
        } catch (Exception e) {
            AdLogger.error("没有集成 Mobvista 原生广告Sdk");
        } catch (NoClassDefFoundError n) {
        }
        return isUseable;
    }


    /**
     * MvNative 的广告加载监听
     */

    @Override
    public void onAdLoaded(List<Campaign> campaigns, int template) {
        AdLogger.debug("onAdLoaded.......");
        // Only the first campaign is kept, matching the single ad requested through ad_num.
        mCampaign = campaigns.get(0);
        notifyNativeAdLoaded(mCampaign);

    }

    @Override
    public void onAdLoadError(String message) {
        AdLogger.error("mobvista error :"+message);
        notifyNativeAdFailed(3);
    }


    @Override
    public void onAdClick(Campaign campaign) {
        // The mediator receives this adapter rather than the clicked campaign.
        notifyNativeAdClick(MobvistaNativeAdapter.this);
    }



    @Override
    public void onAdFramesLoaded(List<Frame> list) {
    }

    @Override
    public void onLoggingImpression(int i) {
        AdLogger.debug("mobvista onLoggingImpression ");
    }

}
