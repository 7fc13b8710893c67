/*
 * Adapts a Facebook RewardedVideoAd to HawkRewardVideoAdapter, and the adapter is itself the ad's
 * listener. loadAd releases any previous ad, creates a new one for the placement, and starts
 * loading it. show and isAdLoaded then act on that current ad. The SDK callbacks are mapped onto
 * the Hawk listener: impression becomes show, completion becomes reward, and close becomes closed.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$RewardVedioPlatForms;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkRewardVideoAdapter;

import java.util.Map;

public class FacebookRewardVedioAdapter extends HawkRewardVideoAdapter implements RewardedVideoAdListener {

    /**
     * Only one ad is held at a time, and it is replaced on every successful loadAd.
     */
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * 广告加载
     */
    @Override
    public void loadAd(Context context, Map<String, Object> extras) {
        if (extras.containsKey("placementid")) {
            String placementid = (String) extras.get("placementid");
            // Before the previous ad is replaced, c() is called on it, the same call that
            // onDestroy makes.
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.c();
            }
            mRewardedVideoAd = new RewardedVideoAd(context, placementid);
            // The listener is attached before a() starts the load, so no callback is missed.
            mRewardedVideoAd.setAdListener(this);
            mRewardedVideoAd.a();
        } else {
            // As in the other rewarded adapter, a missing "placementid" key is reported as failure
            // code 1.
            if (getAdListener() != null) {
                getAdListener().onAdFailedLoad(1);
            }
            AdLogger.error("激励视频 unid 为空");
        }
    }

    /**
     * 广告显示
     */
    @Override
    public void show() {
        if (mRewardedVideoAd != null) {
            // Before any load this does nothing.
            mRewardedVideoAd.b();
        }
    }

    /**
     * 判断广告是否加载
     */
    @Override
    public boolean isAdLoaded() {
        if (mRewardedVideoAd != null) {
            // Loaded state is whatever d() reports on the current ad, and false when there is
            // none.
            return mRewardedVideoAd.d();
        }
        return false;
    }

    /**
     * 判断是否能使用此SDK，加载具体实现类，并判断此类对应的SDK是否接入
     */
    @Override
    public boolean isUseable() {
        // A missing SDK would fail when the class literal is resolved, so there is no separate
        // false path here.
        return RewardedVideoAd.class != null;
    }

    /**
     * Resume and pause need no SDK calls here.
     */
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.c();
        }
    }

    public void onPause() {

    }

    /**
     * 获取SDK名称(HawkAdPlatform中与getSdkType()方法对应的枚举的name)
     */
    @Override
    public String getSdkName() {
        return HawkAdPlatform$RewardVedioPlatForms.FACEBOOK.name();
    }

    /**
     * 获取SDK类型(HawkAdPlatform中与getSdkName()方法对应的枚举的id)
     */
    @Override
    public int getSdkType() {
        return HawkAdPlatform$RewardVedioPlatForms.FACEBOOK.id;
    }

    @Override
    public void onAdLoaded(Ad facebookAd) {
        if (getAdListener() != null) {
            getAdListener().onAdLoaded();
        }
    }

    @Override
    public void onError(Ad facebookAd, AdError error) {
        if (getAdListener() != null) {
            // The failure code passed on is error.a().
            getAdListener().onAdFailedLoad(error.a());
        }
    }

    @Override
    public void onAdClicked(Ad facebookAd) {
        if (getAdListener() != null) {
            getAdListener().onAdClicked();
        }
    }

    /**
     * Completion is the only source of the reward event. Closing without completion gives no
     * reward.
     */
    @Override
    public void onRewardedVideoCompleted() {
        if (getAdListener() != null) {
            getAdListener().onRewardedVideoCompleted();
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        // Closing the video is reported as onAdClosed.
        if (getAdListener() != null) {
            getAdListener().onAdClosed();
        }
    }

    @Override
    public void onLoggingImpression(Ad facebookAd) {
        // The show event is tied to the logged impression, not to the moment playback starts.
        if (getAdListener() != null) {
            getAdListener().onAdShow();
        }
    }
}
