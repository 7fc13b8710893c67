package com.free.vpn.proxy.shortcut.ads;

import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.commonlibrary.core.AdCache;
import com.zalvilor.security.adlibary.AdConfig;

/**
 * The quick app protector's strategy: the ad of the app-protector placement, put into AdCache
 * under POSITION ("Ad_quickApp"), where the screen reads it when told.
 */
public class AdPresenterImpl extends AdLoadStrategyImpl {
    public static final String POSITION = "Ad_quickApp";

    @Override
    protected String getPlacementId() {
        return AdConfig.getAppProtectAdKey(AppContext.getContext());
    }

    @Override
    protected String getPosition() {
        return POSITION;
    }

    @Override
    protected void onAdReady(HKNativeAd nativeAd) {
        AdCache.put(POSITION, nativeAd);
        super.onAdReady(nativeAd);
    }
}
