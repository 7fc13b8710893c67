/*
 * Wraps the Google Mobile Ads rewarded-video instance as a mediation adapter. loadAd fetches the
 * per-context instance, makes this object its listener and requests the unit named by the
 * "placementid" map entry. The SDK then calls the listener methods below, which relay each event
 * to the adapter listener held by the base class. show, isAdLoaded and onDestroy act only on the
 * instance stored by loadAd, so before it runs they do nothing or report false. The platform name
 * and id both come from the ADMOB entry of the rewarded-video platform enum.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$RewardVedioPlatForms;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkRewardVideoAdapter;

import java.util.Map;

public class AdmobRewardVedioAdapter extends HawkRewardVideoAdapter implements RewardedVideoAdListener {

    /**
     * Set by loadAd and null until then; show, isAdLoaded and onDestroy check it before use.
     */
    private RewardedVideoAd mRewardedVideoAd;


    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        // The instance is fetched on every call, even when the placement key turns out to be
        // missing.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // Only the presence of the key is tested, not its value; without the key, failure code 1
        // is reported at once and no load starts.
        if (map.containsKey("placementid")) {
            // The listener is attached before the load starts so that the load callbacks reach
            // this adapter.
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            String unitId = (String) map.get("placementid");
            AdRequest request = new AdRequest.Builder()
                    .build();
            mRewardedVideoAd.loadAd(unitId, request);
        } else {
            if (getAdListener() != null) {
                getAdListener().onAdFailedLoad(1);
            }
            AdLogger.e("激励视频 unid 为空");
        }
    }

    @Override
    public void show() {
        if (mRewardedVideoAd != null)
            mRewardedVideoAd.show();
    }

    @Override
    public boolean isAdLoaded() {
        return mRewardedVideoAd!=null?mRewardedVideoAd.isLoaded():false;
    }

    @Override
    public boolean isUseable() {
        return RewardedVideoAd.class != null;
    }

    /**
     * Playback start is not forwarded.
     */
    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (getAdListener() != null) {
            getAdListener().onAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        if (getAdListener() != null) {
            getAdListener().onAdFailedLoad(i);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (getAdListener() != null) {
            getAdListener().onAdClicked();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (getAdListener() != null) {
            getAdListener().onAdClosed();
        }
    }

    /**
     * Completion is signalled when the SDK grants the reward; the RewardItem's type and amount are
     * not passed on.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (getAdListener() != null) {
            getAdListener().onRewardedVideoCompleted();
        }

    }

    /**
     * Opening the ad is what counts as the show event.
     */
    @Override
    public void onRewardedVideoAdOpened() {
        if (getAdListener() != null) {
            getAdListener().onAdShow();
        }
    }

    public void onResume() {

    }

    @Override
    public void onDestroy() {
        if (mRewardedVideoAd != null){
            mRewardedVideoAd.destroy();
        }
    }

    public void onPause() {

    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$RewardVedioPlatForms.ADMOB.name();
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform$RewardVedioPlatForms.ADMOB.id;
    }
}
