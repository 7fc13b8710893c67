/*
 * Serves both banner and interstitial ads from the DU ad SDK under the mediator's BAIDU platform
 * entry. Each request method parses the bundle's "placementId" string into an integer unit id,
 * builds the SDK object, attaches a listener and starts loading. A parse failure or any other
 * Throwable is reported as code 2001. Banner events go to the listener passed into
 * requestBannerAd, while interstitial events go through the inner DuInterstitialListenerForwarder
 * to whatever listener the base class holds when the callback fires. onDestroy releases whichever
 * of the two SDK objects exist.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.duapps.ad.InterstitialAd;
import com.duapps.ad.InterstitialListener;
import com.duapps.ad.banner.BannerAdView;
import com.duapps.ad.banner.BannerCloseStyle;
import com.duapps.ad.banner.BannerListener;
import com.duapps.ad.banner.BannerStyle;
import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$PlatForms;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkMediatorAdSize;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.AdAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.BannerAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkInterstitialAdapter;

public class DuAdapter extends HawkInterstitialAdapter implements BannerAdapter {
    /**
     * The same bundle key serves both banner and interstitial requests.
     */
    private static final String Baidu_AD_UNIT_KEY = "placementId";
    private InterstitialAd mInterstitialAd;
    private BannerAdView mBannerAdView;

    public DuAdapter() {
    }

    @Override
    public void requestBannerAd(Context context, final HawkAdapterListener listener, Bundle parserData, HkMediatorAdSize size, HawkAdRequest request, Bundle tag) {
        try {
            // A missing key fails with code 1 and creates no view. A value that is not a whole
            // number, such as "abc", makes Integer.valueOf throw and fails with 2001, while
            // "12345" becomes unit 12345.
            if (parserData.containsKey(Baidu_AD_UNIT_KEY)) {
                String strUnitId = parserData.getString(Baidu_AD_UNIT_KEY);
                int unitId = Integer.valueOf(strUnitId);
                // The anonymous listener captures the listener argument, so banner events go to it
                // rather than to the base-class listener.
                mBannerAdView = new BannerAdView(context, unitId, 1, new BannerListener() {
                    @Override
                    public void onAdLoaded() {
                        if (listener != null) {
                            listener.onAdLoaded(DuAdapter.this);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        if (listener != null) {
                            // The SDK's error text is dropped and code 0 is reported.
                            listener.onAdFailedToLoad(DuAdapter.this, 0);
                        }
                    }
                });
                // The blue background and top close button are fixed for every banner and are
                // applied before load.
                mBannerAdView.setBgStyle(BannerStyle.STYLE_BLUE);
                mBannerAdView.setCloseStyle(BannerCloseStyle.STYLE_TOP);
                mBannerAdView.load();
            } else {
                if (listener != null) {
                    listener.onAdFailedToLoad(this, 1);
                }
                AdLogger.d("Interstitial UnitId can not be null");
            }
        } catch (Throwable ignore) {
            if (listener != null) {
                listener.onAdFailedToLoad(this, 2001);
            }
            AdLogger.logException(ignore);
        }
    }

    @Override
    public View getBannerView() {
        // Null until requestBannerAd has built a view; the view is returned even before its load
        // completes.
        return mBannerAdView;
    }

    @Override
    public void requestInterstitialAd(Context context, Bundle parserData, HawkAdRequest request, Bundle tag) {
        try {
            // There is no presence check here: a missing key yields a null string, which
            // Integer.valueOf rejects, so this path fails with 2001 rather than the banner path's
            // code 1.
            String strUnitId = parserData.getString(Baidu_AD_UNIT_KEY);
            int unitId = Integer.valueOf(strUnitId);
            mInterstitialAd = new InterstitialAd(context, unitId, InterstitialAd.Type.SCREEN);
            // Inside DuAdapter this name resolves to the member class below, which shadows the
            // package-level class of the same name and takes no constructor arguments.
            mInterstitialAd.setInterstitialListener(new DuInterstitialListenerForwarder<DuAdapter>());
            mInterstitialAd.load();
        } catch (Throwable ignore) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdFailedToLoad(this, 2001);
            }
            AdLogger.logException(ignore);
        }
    }

    @Override
    public boolean showInterstitial() {
        // Shows whenever an ad object exists; whether its load completed is not checked.
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
            return true;
        } else {
            return false;
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // The interstitial is closed before it is destroyed, and the banner view is torn down
        // separately, so either one can exist alone.
        if (mInterstitialAd != null) {
            mInterstitialAd.close();
            mInterstitialAd.destory();
        }
        if (mBannerAdView != null) {
            mBannerAdView.onDestory();
        }
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean isUseable() {
        return InterstitialAd.class != null;
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform$PlatForms.BAIDU.id;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$PlatForms.BAIDU.name();
    }

    /**
     * Reads the adapter listener from the enclosing DuAdapter on every callback, so a listener set
     * or replaced after the request is still reached.
     */
    public class DuInterstitialListenerForwarder<T extends AdAdapter> implements InterstitialListener {

        public DuInterstitialListenerForwarder() {
        }

        @Override
        public void onAdReceive() {
            if (DuAdapter.this.getHawkAdapterListener() != null) {
                DuAdapter.this.getHawkAdapterListener().onAdLoaded(DuAdapter.this);
            }
        }

        @Override
        public void onAdFail(int errorCode) {
            // Failures are logged with their code before being relayed.
            AdLogger.log("Intersitial Ad load fail : " + errorCode);
            if (DuAdapter.this.getHawkAdapterListener() != null) {
                DuAdapter.this.getHawkAdapterListener().onAdFailedToLoad(DuAdapter.this, errorCode);
            }
        }

        @Override
        public void onAdPresent() {
            if (DuAdapter.this.getHawkAdapterListener() != null) {
                DuAdapter.this.getHawkAdapterListener().onAdOpened(DuAdapter.this);
            }
        }

        @Override
        public void onAdDismissed() {
            if (DuAdapter.this.getHawkAdapterListener() != null) {
                DuAdapter.this.getHawkAdapterListener().onAdClosed(DuAdapter.this);
            }
        }

        @Override
        public void onAdClicked() {
            if (DuAdapter.this.getHawkAdapterListener() != null) {
                DuAdapter.this.getHawkAdapterListener().onAdClicked(DuAdapter.this);
            }
        }
    }
}
