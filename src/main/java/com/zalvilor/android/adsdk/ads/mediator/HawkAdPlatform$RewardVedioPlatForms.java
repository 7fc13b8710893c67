/*
 * Platform ids that have a reward-video adapter, resolved by HawkAdPlatform.getRewardVedioAdapter
 * through the same scan-and-load path as the other tables. Ids missing here yield null from that
 * lookup.
 */
package com.zalvilor.android.adsdk.ads.mediator;

public enum HawkAdPlatform$RewardVedioPlatForms {
    ADMOB(1, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob.AdmobRewardVedioAdapter"),
    FACEBOOK(2, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook.FacebookRewardVedioAdapter"),
    /**
     * Shares ADMOB's adapter class.
     */
    ADX(7, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob.AdmobRewardVedioAdapter"),
    BAIDU(9, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu.DuRewardVedioAdapter"),
    AdColony(15, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.adcolony.AdColonyRewardVedioAdapter"),
    Vungle(16, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.vungle.VungleRewardVedioAdapter"),
    SMART(19, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.smart.SmartRewardVedioAdapter");

    public int id; //平台id
    public String classStr;

    private HawkAdPlatform$RewardVedioPlatForms(int id, String classStr) {
        this.id = id;
        this.classStr = classStr;
    }
}
