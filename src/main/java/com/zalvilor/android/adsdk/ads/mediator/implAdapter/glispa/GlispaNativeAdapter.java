/*
 * Loads a native ad through the Avocarrot NativeAssetsAdPool and wraps the ad and its assets in a
 * GlispaNativeAssetsAd for the mediation layer. The load callback stores that wrapper in nativeAd
 * and reports it, forwards failures as the ResponseStatus ordinal and forwards clicks.
 * registerViewForInteraction, unregisterView, onDestroy and generateDigits all go through nativeAd
 * and check it and its parts for null, so before a load succeeds they return false or null or do
 * nothing.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.glispa;

import android.content.Context;
import android.view.View;

import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.NativeAssetsAd;
import com.avocarrot.sdk.nativeassets.NativeAssetsAdPool;
import com.avocarrot.sdk.nativeassets.NativeAssetsConfig;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$NativePlatForms;
import com.zalvilor.android.adsdk.ads.mediator.helper.DigestHelper;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

import java.util.Map;

public class GlispaNativeAdapter extends HawkNativeAdapter{
    /**
     * Wrapper set by the load callback; null until the first successful load.
     */
    GlispaNativeAssetsAd nativeAd;
    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map renderParams) {
        // Asks the pool to prefetch the ad-choice icon, the icon and the main image along with the
        // ad.
        NativeAssetsConfig.Builder config = new NativeAssetsConfig.Builder()
                .prefetchAdChoiceIcon(true)
                .prefetchIcon(true)
                .prefetchImage(true);
        // Placement comes from the "placementid" key; the method returns true as soon as the load
        // is requested, and the result is delivered to the callback.
        NativeAssetsAdPool.load(context, (String)renderParams.get("placementid"), config, new NativeAssetsAdCallback() {
            @Override
            public void onAdLoaded(NativeAssetsAd nativeAssetsAd, NativeAssets nativeAssets) {
                nativeAd = new GlispaNativeAssetsAd(nativeAssetsAd,nativeAssets);
                notifyNativeAdLoaded(nativeAd);
            }

            @Override
            public void onAdFailed(NativeAssetsAd nativeAssetsAd, ResponseStatus responseStatus) {
                // The failure code is the position of the status in the ResponseStatus enum, so
                // the numbers follow that enum's declaration order.
                int e = responseStatus.ordinal();
                notifyNativeAdFailed(e);
            }

            @Override
            public void onAdOpened(NativeAssetsAd nativeAssetsAd) {

            }

            @Override
            public void onAdClicked(NativeAssetsAd nativeAssetsAd) {
                notifyNativeAdClick(GlispaNativeAdapter.this);
            }
        });
        return true;
    }

    @Override
    public boolean registerViewForInteraction(View containerView) {
        boolean flag = true;
        // Impressions are tracked on containerView only when an ad is loaded and a view is given;
        // otherwise nothing is registered and false is returned.
        if (nativeAd != null && nativeAd.getNativeAssetsAd()!=null && containerView!=null) {
            nativeAd.getNativeAssetsAd().registerViewForImpression(containerView);
        }else{
            flag=false;
        }

        return flag;
    }

    @Override
    public void unregisterView() {
        if(nativeAd!=null&&nativeAd.getNativeAssetsAd()!=null){
            nativeAd.getNativeAssetsAd().unregisterViews();
        }
    }

    @Override
    public void onDestroy() {
        if(nativeAd!=null&&nativeAd.getNativeAssetsAd()!=null){
            nativeAd.getNativeAssetsAd().destroy();
        }
    }

    @Override
    public Object getHawkNativeAd() {
        return nativeAd;
    }

    @Override
    public HawkAdPlatform$NativePlatForms getPlatForm() {
        return HawkAdPlatform$NativePlatForms.GLISPA;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$NativePlatForms.GLISPA.name();
    }

    @Override
    public String generateDigits() {
        if(nativeAd!=null&&nativeAd.getNativeAssets()!=null){
            // The digest covers only the ad title; a null title is appended by StringBuffer as the
            // text "null" before hashing.
            String content = new StringBuffer().append(nativeAd.getNativeAssets().getTitle()).toString();
            return DigestHelper.digest(content);
        }
        return null;
    }

    // True when the Glispa SDK classes are available at runtime
    @Override
    public boolean isUseable() {
        boolean k = false;

        // Resolving the class literal throws NoClassDefFoundError when the SDK is absent; that is
        // caught and k stays false.
        try {
            if(NativeAssetsAd.class != null ) {
                k = true;
            }
        } catch (Exception e) {

        } catch (NoClassDefFoundError e) {

        }
        return k;
    }
}
