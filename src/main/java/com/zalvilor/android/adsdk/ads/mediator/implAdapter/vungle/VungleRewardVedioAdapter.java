package com.zalvilor.android.adsdk.ads.mediator.implAdapter.vungle;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform$RewardVedioPlatForms;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkRewardVideoAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadHelper;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VunglePub;

import java.util.Map;

/**
 * Wraps the shared VunglePub instance for rewarded video. Availability and play events reach the
 * Hawk listener only through the event listener registered in loadAd, and are reposted through
 * ThreadHelper.
 */
public class VungleRewardVedioAdapter extends HawkRewardVideoAdapter {

    final VunglePub vunglePub = VunglePub.getInstance();
    String mUnitId;
    /**
     * Set only by an availability update that reached a listener; cleared on each load and at ad
     * end.
     */
    boolean isAdLoaded = false;

    @Override
    protected void loadAd(final Context context, final Map<String, Object> pars) {
        // Only the presence of the key is checked; a missing key reports load failure code 1.
        if (pars.containsKey("placementid")) {
        mUnitId = String.valueOf(pars.get("placementid"));
        AdLogger.error("VungleRewardVedioAdapter loadAd.........");
        // Registered on every load and removed only in onDestroy.
        vunglePub.addEventListeners(mVungleAdEventListener);
        // Cleared before requesting so the availability update from this load can report
        // onAdLoaded again.
        isAdLoaded = false;
        vunglePub.loadAd(mUnitId);
        } else {
            if (getAdListener() != null) {
                getAdListener().onAdFailedLoad(1);
            }
            AdLogger.error("激励视频 unid 为空");
        }
    }


    @Override
    public void show() {
        if (vunglePub != null) {
            vunglePub.playAd(mUnitId, null);
        }
    }

    @Override
    public boolean isUseable() {
        boolean isUseable = false;
        try {
            if (VunglePub.class != null) {
                isUseable = true;
            }
        } catch (Exception e) {
            AdLogger.error("没有集成 VunglePub 原生广告Sdk");
        } catch (NoClassDefFoundError e) {
        }
        return isUseable;
    }

    @Override
    public boolean isAdLoaded() {
        // Needs both the local flag and the SDK's own playable check, so this stays false after an
        // ad ends until a new availability update arrives.
        return !TextUtils.isEmpty(mUnitId) && vunglePub != null && isAdLoaded && vunglePub.isAdPlayable(mUnitId);
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform$RewardVedioPlatForms.Vungle.name();
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform$RewardVedioPlatForms.Vungle.id;
    }

    public void onResume() {
        vunglePub.onResume();
    }

    public void onPause() {
        vunglePub.onPause();
    }

    @Override
    public void onDestroy() {
        vunglePub.removeEventListeners(mVungleAdEventListener);
    }


    private VungleAdEventListener mVungleAdEventListener = new VungleAdEventListener() {
        /**
         * Called when the ad ends.
         *
         * @param placementId            the id of the placement which ended.
         * @param wasSuccessfulView      whether the view counted as successful.
         * @param wasCallToActionClicked true if the user clicked on the CTA button.
         */
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            // Reset so a later availability update can raise onAdLoaded for the next ad.
            isAdLoaded = false;
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    // Click and reward are reported as they happened; close is reported on every
                    // ad end.
                    if (wasCallToActionClicked && getAdListener() != null) {
                        getAdListener().onAdClicked();
                    }
                    if (wasSuccessfulView && getAdListener() != null) {
                        getAdListener().onRewardedVideoCompleted();
                    }
                    if (getAdListener() != null) {
                        getAdListener().onAdClosed();
                    }
                }
            });
        }


        /**
         * Called when an ad starts.
         *
         * @param placementId the id of the placement which started.
         */
        public void onAdStart(String placementId) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (getAdListener() != null) {
                        getAdListener().onAdShow();
                    }
                }
            });
        }

        /**
         * Called when the ad couldn't be played.
         *
         * @param placementId the id of the placement which got affected.
         * @param reason      the reason why the ad couldn't be played.
         */
        public void onUnableToPlayAd(String placementId, String reason) {
            AdLogger.error("onUnableToPlayAd error,placementId :" + placementId + " reason: " + reason);
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (getAdListener() != null) {
                        // A playback failure is reported through the load-failure callback with
                        // code 3.
                        getAdListener().onAdFailedLoad(3);
                    }
                }
            });
        }

        /**
         * Called when the availability of a placement changes.
         *
         * @param placementId the id of the placement which changed availabilty.
         * @param isAdAvailable the actual availability of the placement.
         */
        public void onAdAvailabilityUpdate(final String placementId, final boolean isAdAvailable) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    // The flag guard keeps repeated availability updates from firing onAdLoaded
                    // twice.
                    if (!isAdLoaded && isAdAvailable && vunglePub.isAdPlayable(mUnitId)) {
                        if (getAdListener() != null) {
                            // The flag is set only when a listener exists, so an update with no
                            // listener can still be reported later.
                            isAdLoaded = true;
                            getAdListener().onAdLoaded();
                        }
                    }
                }
            });
        }
    };


}
