/*
 * Adapts a rewarded-video SDK to the HawkRewardVideoAdapter contract. loadAd reads a numeric
 * placement id, takes that placement's video ad from DuVideoAdsManager, makes this object its
 * listener and starts a load. SDK callbacks are turned into listener events: start becomes show,
 * playable becomes loaded (once per load), and end becomes click, reward and close. The context
 * and placement id saved by loadAd are reused later by show, onResume and onPause, so loadAd must
 * run first.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu;

import android.content.Context;

import com.duapps.ad.AdError;
import com.duapps.ad.video.AdResult;
import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdListener;
import com.duapps.ad.video.DuVideoAdsManager;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$RewardVedioPlatForms;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkRewardVideoAdapter;

import java.util.Map;

public class DuRewardVedioAdapter extends HawkRewardVideoAdapter implements DuVideoAdListener {
    private DuVideoAd mDuVideoAd;
    /**
     * This flag is set when a load starts and cleared by the first onAdPlayable afterwards, so
     * onAdLoaded is forwarded once per loadAd. It is separate from the isAdLoaded() method, which
     * asks the SDK instead.
     */
    private boolean isAdLoaded = false;
    private Context mContext;
    private int mPlacementId;

    /**
     * 广告加载
     */
    @Override
    protected void loadAd(Context context, Map<String, Object> mExtras) {
        this.mContext = context;
        if (mExtras.containsKey("placementid")) {
            // The value must be a String holding a decimal integer. Any other type fails the cast,
            // and text such as "abc" makes Integer.valueOf throw NumberFormatException.
            mPlacementId = Integer.valueOf((String) mExtras.get("placementid"));
            AdLogger.error("DuRewardVedioAdapter loadAd....id : " + mPlacementId);
            mDuVideoAd = DuVideoAdsManager.getVideoAd(context, mPlacementId);
            // The listener is attached before load() so that callbacks from this load reach the
            // adapter.
            mDuVideoAd.setListener(this);
            // The flag is raised before load() so that a playable callback fired during the load
            // is still forwarded.
            isAdLoaded = true;
            mDuVideoAd.load();
        } else {
            // A missing "placementid" key is reported as load failure code 1, and no SDK ad is
            // created.
            if (getAdListener() != null) {
                getAdListener().onAdFailedLoad(1);
            }
            AdLogger.error("激励视频 unid 为空");
        }
    }

    @Override
    public void onAdStart() {
        AdLogger.error("onAdStart");
        if (getAdListener()!=null){
            getAdListener().onAdShow();
        }
    }

    @Override
    public void onAdError(AdError adError) {
        AdLogger.error("onAdError : "+adError.getErrorMessage());
        if (getAdListener()!=null) {
            getAdListener().onAdFailedLoad(adError.getErrorCode());
        }
    }

    @Override
    public void onAdPlayable() {
        AdLogger.error("onAdPlayable");
        // The flag lets a second playable callback for the same load pass without a second
        // onAdLoaded.
        if (getAdListener()!=null && isAdLoaded){
            getAdListener().onAdLoaded();
            isAdLoaded = false;
        }
    }

    @Override
    public void onAdEnd(AdResult result) {
        AdLogger.error("onAdEnd");
        // Click and reward are judged separately from the same AdResult. A view that is not
        // successful gets no onRewardedVideoCompleted, but onAdClosed is always delivered.
        if (getAdListener()!=null && result.isCallToActionClicked()){
            getAdListener().onAdClicked();
        }
        if (getAdListener()!=null && result.isSuccessfulView()){
            getAdListener().onRewardedVideoCompleted();
        }
        if (getAdListener()!=null){
            getAdListener().onAdClosed();
        }
    }

    @Override
    public boolean isAdLoaded() {
        // Readiness comes from the SDK's playable state, not from the isAdLoaded field. It is
        // false before any load.
        if (mDuVideoAd!=null){
            return mDuVideoAd.isAdPlayable();
        }
        return false;
    }

    @Override
    public void show() {
        if (mDuVideoAd!=null) {
            // The ad plays with the context saved by loadAd. A call before loadAd does nothing.
            mDuVideoAd.playAd(mContext);
        }
    }

    /**
     * 判断是否能使用此SDK，加载具体实现类，并判断此类对应的SDK是否接入
     */
    @Override
    public boolean isUseable() {
        boolean isCreate = false;
        try {
            // If the SDK is absent at runtime, this reference throws NoClassDefFoundError, and the
            // method then returns false.
            Class clazz = DuVideoAd.class;
            if (clazz != null) {
                isCreate = true;
            }
        } catch (Exception e) {
            AdLogger.error("没有集成 facebook 原生广告Sdk");
        } catch (NoClassDefFoundError error) {

        }
        return isCreate;
    }

    public void onResume() {
        if (mDuVideoAd != null) {
            // Only this adapter's single placement id is passed. Nothing happens before an ad
            // exists.
            DuVideoAdsManager.onResume(mContext, new int[]{mPlacementId});
        }
    }

    public void onPause() {
        if (mDuVideoAd != null) {
            DuVideoAdsManager.onPause(mContext, new int[]{mPlacementId});
        }
    }

    @Override
    public void onDestroy() {
        if (mDuVideoAd != null) {
            // The listener is detached so that no callbacks reach the adapter after destroy.
            mDuVideoAd.removeListener(this);
            mDuVideoAd.clearListener();
        }
    }

    /**
     * 获取SDK名称(HawkAdPlatform中与getSdkType()方法对应的枚举的name)
     */
    @Override
    public String getSdkName() {
        // The name and getSdkType's id come from the same BAIDU constant, so the two stay paired.
        return HawkAdPlatform$RewardVedioPlatForms.BAIDU.name();
    }

    /**
     * 获取SDK类型(HawkAdPlatform中与getSdkName()方法对应的枚举的id)
     */
    @Override
    public int getSdkType() {
        return HawkAdPlatform$RewardVedioPlatForms.BAIDU.id;
    }
}
