/*
 * Loads one Altamob native ad for the mediator's native-ad layer. loadNativeAdOfProxy creates an
 * ADNatived for the "placementid" map entry and hands it an AltamobNativeListener. That listener
 * stores the delivered AD in the package-private ad field and reports the load.
 * registerViewForInteraction, getHawkNativeAd and generateDigits all read that field, so they give
 * false or null until a load has succeeded.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.altamob;

import android.content.Context;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$NativePlatForms;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestHelper;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.mobi.sdk.AD;
import com.mobi.sdk.ADNatived;
import com.mobi.sdk.NativedADListener;

import java.util.Map;

public class AltamobNativeAdapter extends HawkNativeAdapter {

    private ADNatived adNatived;

    /**
     * Written by AltamobNativeListener.onLoaded and null before the first successful load.
     */
    AD ad;

    private NativedADListener listener = new AltamobNativeListener(this);

    public AltamobNativeAdapter() {
    }

    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map map) {
        // A null context fails at once with code 0, and no SDK object is created.
        if (context == null) {
            notifyNativeAdFailed(0);
        } else {
            String pid = (String) map.get("placementid");
            adNatived = new ADNatived(context, pid, 1);
            adNatived.loadAd(listener);
        }
        // Returns false in both branches; the outcome is reported through notifyNativeAdLoaded or
        // notifyNativeAdFailed, not through the return value.
        return false;
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        // Both the loader and the delivered ad are needed, because the SDK registers the view
        // against a specific AD.
        if (adNatived != null && ad != null && view != null) {
            adNatived.registerViewForInteraction(ad, view);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void unregisterView() {
    }

    @Override
    public void onDestroy() {
        if (adNatived != null) {
            adNatived.destroy();
        }
    }

    @Override
    public Object getHawkNativeAd() {
        return ad;
    }

    @Override
    public HawkAdPlatform$NativePlatForms getPlatForm() {
        return HawkAdPlatform$NativePlatForms.ALTAMOB;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$NativePlatForms.ALTAMOB.name();
    }

    @Override
    public String generateDigits() {
        // Appending "" turns a null title into the text "null", so the digest always receives a
        // string; when there is no ad at all, the result is null.
        return ad != null ? DigestHelper.digest(ad.getTitle() + "") : null;
    }

    @Override
    public boolean isUseable() {
        try {
            if (ADNatived.class != null) {
                return true;
            }
        } catch (Exception | NoClassDefFoundError e) {
            return false;
        }
        return false;
    }
}
