// Stand-in for Google Mobile Ads' MobileAds: SDK start-up, the shared rewarded video ad, and the
// test switch that makes every Google Mobile Ads load fail with no fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static volatile boolean noFill;
    private static RewardedVideoAd rewardedVideoAd;

    /** A test's own setting: while true, every interstitial and rewarded video load fails with ERROR_CODE_NO_FILL. */
    public static void setNoFillForTesting(boolean noFill) {
        MobileAds.noFill = noFill;
    }

    public static boolean isNoFillForTesting() {
        return noFill;
    }

    /** The stand-in needs no start-up work. */
    public static void initialize(Context context, String applicationId) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
