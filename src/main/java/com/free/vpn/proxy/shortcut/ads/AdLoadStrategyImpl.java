package com.free.vpn.proxy.shortcut.ads;

import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.security.adlibary.AdConfig;
import com.zalvilor.security.adlibary.AdManager2;
import com.zalvilor.security.adlibary.AdResult2;
import com.zalvilor.security.adlibary.ConnectionListener;

/**
 * The home page's strategy: the ad of the home placement, through AdManager2. An ad not yet shown
 * is kept and reported ready again on the next load; a shown one is released first.
 */
public class AdLoadStrategyImpl implements AdLoadStrategy, ConnectionListener {
    private static final String TAG = "AdLoadStrategy";

    private AdLoadListener listener;
    private HKNativeAd nativeAd;
    private boolean shown;

    protected String getPlacementId() {
        return AdConfig.getHomePagePlacementId(AppContext.getContext());
    }

    /**
     * The position the listener is told of.
     */
    protected String getPosition() {
        return getPlacementId();
    }

    /**
     * The ad has come in: the listener hears of it.
     */
    protected void onAdReady(HKNativeAd nativeAd) {
        if (listener != null) {
            listener.onAdReady(getPosition());
        }
    }

    @Override
    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(String from) {
        Logger.logDebugWithTag(TAG, "load from " + from);
        if (nativeAd != null && !shown) {
            onAdReady(nativeAd);
            return;
        }
        reset();
        take(AdManager2.getInstance().loadAd(getPlacementId(), this));
    }

    @Override
    public void requestAd(String from) {
        load(from);
    }

    @Override
    public HKNativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public void showAd(String from) {
        shown = nativeAd != null;
    }

    @Override
    public void onAdShown(String from) {
        showAd(from);
    }

    @Override
    public void reset() {
        AdManager2.getInstance().releaseAd(getPlacementId());
        nativeAd = null;
        shown = false;
    }

    @Override
    public void destroy() {
        listener = null;
        reset();
    }

    @Override
    public void onAdLoaded(String placementId) {
        take(AdManager2.getInstance().getAd(placementId));
    }

    private void take(AdResult2 result) {
        if (result != null && result.nativeAd != null) {
            nativeAd = result.nativeAd;
            shown = false;
            onAdReady(nativeAd);
        }
    }
}
