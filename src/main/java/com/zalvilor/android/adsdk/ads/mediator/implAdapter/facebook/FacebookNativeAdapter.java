/*
 * Adapts a Facebook NativeAd to HawkNativeAdapter, and the adapter is itself the ad's listener.
 * loadNativeAdOfProxy stores the extras, reads the image-URL mode and placement id, passes the
 * deviceIds list to the SDK, and then calls loadAd. loadAd builds a fresh NativeAd and chooses one
 * of two load calls by mode. Load, error and click callbacks are forwarded to the Hawk base class,
 * while impressions are only logged.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.ao;
import com.facebook.ads.j;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$NativePlatForms;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestHelper;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.nativ.NativeAdConstants;

import java.util.ArrayList;
import java.util.Map;

public class FacebookNativeAdapter extends HawkNativeAdapter implements AdListener {

    private Context mContext;
    private Map mExtras;
    private String mPlacementId;
    /**
     * Refreshed from the extras on every load, this flag chooses which of the two load calls
     * loadAd makes.
     */
    private boolean imgUrlMode = true;
    private NativeAd mNativeAd;
    int mRequestAdSize = 1;
    private String errorCodeUrl = "https://developers.facebook.com/docs/audience-network/testing 中错误码部分 (此网站需翻墙)";

    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map extras) {
        this.mContext = context;
        this.mExtras = extras;
        // The value is unboxed, so a missing IMAGE_URL_MODE_KEY throws NullPointerException here,
        // before loadAd's try block is reached.
        imgUrlMode = (Boolean) mExtras.get(NativeAdConstants.IMAGE_URL_MODE_KEY);
        mPlacementId = (String) mExtras.get("placementid");
        mRequestAdSize = 1;
        // The extras' "deviceIds" value goes to j.a before any ad is created. A value that is not
        // an ArrayList fails the cast.
        j.a((ArrayList) mExtras.get("deviceIds"));
        return loadAd();
    }

    /**
     * Each call replaces mNativeAd. A Throwable while building or loading reports failure code
     * 2001 and returns false. Otherwise it returns true, and the outcome arrives later via
     * onAdLoaded or onError.
     */
    public boolean loadAd() {
        boolean result = true;
        try {
            mNativeAd = new NativeAd(mContext, mPlacementId);
            mNativeAd.setAdListener(this);
            if (imgUrlMode) {
                mNativeAd.b();
            } else {
                mNativeAd.a(ao.e);
            }
        } catch (Throwable e) {
            AdLogger.logException(e);
            notifyNativeAdFailed(2001);
            result = false;
        }
        return result;
    }

    @Override
    public boolean registerViewForInteraction(View container) {
        // A null container returns false. Any other container returns true, even when no ad exists
        // yet and nothing is registered.
        if (null == container) {
            return false;
        }
        if (mNativeAd != null) {
            mNativeAd.registerViewForInteraction(container);
        }
        return true;
    }

    @Override
    public void unregisterView() {
        mNativeAd.x();
    }

    @Override
    public Object getHawkNativeAd() {
        if (mNativeAd != null) {
            return mNativeAd;
        }
        return null;
    }

    @Override
    public HawkAdPlatform$NativePlatForms getPlatForm() {
        return HawkAdPlatform$NativePlatForms.FACEBOOK;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$NativePlatForms.FACEBOOK.name();
    }

    @Override
    public void onDestroy() {
        if (mNativeAd != null) {
            mNativeAd.c();
        }
    }

    @Override
    public String generateDigits() {
        // The value of h() is turned into a string and digested. With no ad, the result is null.
        return mNativeAd != null ? DigestHelper.digest("" + mNativeAd.h()) : null;
    }

    @Override
    public boolean isUseable() {
        return NativeAd.class != null;
    }

    @Override
    public void onAdLoaded(Ad facebookAd) {
        // The Facebook Ad object itself is what the base class receives as the loaded ad.
        notifyNativeAdLoaded(facebookAd);
    }

    @Override
    public void onError(Ad facebookAd, AdError error) {
        // The code reported to the base class is taken from error.a().
        notifyNativeAdFailed(error.a());
    }

    @Override
    public void onAdClicked(Ad facebookAd) {
        notifyNativeAdClick(this);
    }

    @Override
    public void onLoggingImpression(Ad facebookAd) {
        // Impressions are logged only and never reach the Hawk listener.
        AdLogger.info("facebook onLoggingImpression ");
    }
}
