/*
 * Loads a Yandex native ad and passes it into the Hawk native-ad pipeline. loadNativeAdOfProxy
 * builds a NativeAdLoader for the "placementid" entry with three image sizes, registers this
 * object as its load listener and starts a request. The loader then calls back
 * onAppInstallAdLoaded, onContentAdLoaded or onAdFailedToLoad. Both success paths store the ad in
 * nativeGenericAd and attach the shared event listener, whose opened and left-application
 * callbacks both report clicks. generateDigits derives a digest from the stored ad's title.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.yandex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$NativePlatForms;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestHelper;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdLoaderConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd;
import com.yandex.mobile.ads.nativeads.NativeContentAd;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;

import java.util.Map;

public class YandexNativeAdapter extends HawkNativeAdapter implements NativeAdLoader.OnLoadListener {

    private String placementId;
    private NativeGenericAd nativeGenericAd;
    private NativeAdLoader nativeAdLoader;

    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map pars) {
        // A null context fails at once with code 0 and returns false, without creating a loader.
        if (context == null) {
            notifyNativeAdFailed(0);
            return false;
        }
        // The key here is lowercase "placementid"; the value is cast to String.
        placementId = (String) pars.get("placementid");
        NativeAdLoaderConfiguration config = new NativeAdLoaderConfiguration.Builder(placementId, true)
                .setImageSizes("small", "medium", "large")
                .build();
        // The application context is handed to the loader rather than the caller's context.
        nativeAdLoader = new NativeAdLoader(context.getApplicationContext(), config);
        nativeAdLoader.setOnLoadListener(this);
        final AdRequest request = AdRequest.builder().build();
        nativeAdLoader.loadAd(request);
        // True only means the request was started; the outcome arrives through the load callbacks.
        return true;
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        // No view is registered with the SDK; false is returned for every view.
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
        return nativeGenericAd;
    }

    @Override
    public HawkAdPlatform$NativePlatForms getPlatForm() {
        return HawkAdPlatform$NativePlatForms.YANDEX;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$NativePlatForms.YANDEX.name();
    }


    /**
     * Returns null when there is no ad, the ad is neither an app-install nor a content ad, its
     * assets are null, or its title is empty; otherwise the title is passed to
     * DigestHelper.digest.
     */
    @Override
    public String generateDigits() {
        String str = null;
        if (nativeGenericAd != null) {
            String tilte = null;
            if (nativeGenericAd instanceof NativeAppInstallAd) {
                if (((NativeAppInstallAd) nativeGenericAd).getAdAssets() != null) {
                    tilte = ((NativeAppInstallAd) nativeGenericAd).getAdAssets().getTitle();
                }
            } else if (nativeGenericAd instanceof NativeContentAd) {
                if (((NativeContentAd) nativeGenericAd).getAdAssets() != null) {
                    tilte = ((NativeContentAd) nativeGenericAd).getAdAssets().getTitle();
                }
            }
            if (!TextUtils.isEmpty(tilte)) {
                str = DigestHelper.digest(tilte);
            }
        }
        return str;
    }

    @Override
    public boolean isUseable() {
        boolean isUseable = false;
        try {
            // Referencing NativeContentAd.class resolves the SDK class; its absence throws
            // NoClassDefFoundError, which is caught and leaves false.
            if (NativeContentAd.class != null) {
                isUseable = true;
            }
        } catch (Exception e) {
        } catch (NoClassDefFoundError e) {
        }
        return isUseable;
    }


    @Override
    public void onAdFailedToLoad(final AdRequestError error) {
        // The Yandex error code is passed straight through as the failure code.
        notifyNativeAdFailed(error.getCode());
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        // The event listener is attached before the ad is stored and announced, so click events
        // are relayed from the start.
        nativeAppInstallAd.setAdEventListener(nativeAdEventListener);
        nativeGenericAd = nativeAppInstallAd;
        notifyNativeAdLoaded(nativeAppInstallAd);
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        nativeContentAd.setAdEventListener(nativeAdEventListener);
        nativeGenericAd = nativeContentAd;
        notifyNativeAdLoaded(nativeContentAd);
    }

    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {

        @Override
        public void onAdClosed() {
        }

        // Leaving the app is reported as a click; unlike the interstitial adapter there is no
        // flag, so this and onAdOpened each report one.
        @Override
        public void onAdLeftApplication() {
            notifyNativeAdClick(YandexNativeAdapter.this);
        }

        @Override
        public void onAdOpened() {
            // Opening the ad is reported as a click as well.
            notifyNativeAdClick(YandexNativeAdapter.this);
        }

    };
}
