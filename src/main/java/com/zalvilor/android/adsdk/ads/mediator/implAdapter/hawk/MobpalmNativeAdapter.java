/*
 * Requests ads from the OwnAd SDK for the mediation layer and reports them as a list.
 * loadNativeAdOfProxy reads the placement, app id and requested count from renderParams, gets a
 * loader from OwnAdManager for the placement and starts the load with this object as listener.
 * loaded stores the list and reports it, while failed forwards the error code. View registration
 * is not offered and no digest is produced.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.hawk;

import android.content.Context;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$NativePlatForms;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.ownadsdk.OwnAdError;
import com.zalvilor.ownadsdk.OwnAdException;
import com.zalvilor.ownadsdk.OwnAdLoader;
import com.zalvilor.ownadsdk.OwnAdManager;
import com.zalvilor.ownadsdk.OwnAdRequest;
import com.zalvilor.ownadsdk.OwnNativeAd;
import com.zalvilor.ownadsdk.OwnNativeAdListener;

import java.util.List;
import java.util.Map;

public class MobpalmNativeAdapter extends HawkNativeAdapter implements OwnNativeAdListener {

    private String appKey = "";
    private String unid = "";
    private int adCount = 1;
    private Context context;
    private List<OwnNativeAd> nativeAds;


    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map renderParams) {

        this.context = context;
        // Without render parameters there is no placement to load, so the request is refused with
        // false.
        if(null == renderParams){
            return false;
        }
        unid = (String)renderParams.get("placementid");
        // The count is unboxed, so a missing "hawkAdRequestCount" entry throws
        // NullPointerException; values below 1 are raised to 1, for example 0 becomes 1.
        adCount = (Integer) renderParams.get("hawkAdRequestCount");
        if (adCount < 1) {
            adCount = 1;
        }

        appKey = (String) renderParams.get("appid");

        OwnAdRequest request = new OwnAdRequest(appKey, unid, 3);
        OwnAdLoader loader = null;
        try {
            // A loader failure is printed and leaves loader null, so the method returns false
            // without starting a load.
            loader = OwnAdManager.load(this.context, unid);
        }catch (OwnAdException e){
            e.printStackTrace();
        }
        if(null == loader){
            return false;
        }
        loader.load(request, this);
        return true;

    }


    @Override
    public void loaded(List<OwnNativeAd> list) {
        nativeAds = list;
        // The whole list counts as the loaded ad; getHawkNativeAd returns this same list.
        notifyNativeAdLoaded((Object) nativeAds);
    }

   @Override
    public void failed(OwnAdError ownAdError) {
        // A null error still produces a failure, reported with code -1.
        if(null != ownAdError) {
            notifyNativeAdFailed(ownAdError.getErrorCode());
        }else {
            notifyNativeAdFailed(-1);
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

    }

    @Override
    public Object getHawkNativeAd() {
        return nativeAds;
    }

    @Override
    public HawkAdPlatform$NativePlatForms getPlatForm() {
        return HawkAdPlatform$NativePlatForms.HAWK;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$NativePlatForms.HAWK.name();
    }

    @Override
    public String generateDigits() {

        return null;
    }

    @Override
    public boolean isUseable() {
        // Unlike the other adapters, no catch surrounds this check, so a NoClassDefFoundError from
        // a missing OwnAd SDK propagates to the caller instead of yielding false.
        return OwnNativeAd.class != null;
    }
}
