package com.zalvilor.security.adlibary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.internal.Constants$AdKind;

/**
 * Puts an ad view's layout into the AdMob view of the ad's kind (Constants$AdKind: 1 app install,
 * 2 content), registered with the ad. Any other kind gets the layout back as it is.
 */
public class NativeAdViewFactory {

    public static View createAdView(HKNativeAd nativeAd, View content, int kind) {
        FrameLayout adView;
        if (kind == Constants$AdKind.INSTALL.getCode()) {
            adView = new NativeAppInstallAdView(content.getContext());
        } else if (kind == Constants$AdKind.CONTENT.getCode()) {
            adView = new NativeContentAdView(content.getContext());
        } else {
            return content;
        }
        // The layout is reused for every ad, so it leaves the AdMob view of the previous one.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        adView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nativeAd.registerViewForInteraction(adView);
        return adView;
    }
}
