/*
 * Maps platform ids to the adapter classes that HawkAdPlatform.getAdapterClass loads, which
 * BannerTactics uses to decide whether a platform can be requested. Several ids carry an empty
 * class name; Class.forName then fails, creatClazz returns null, and BannerTactics drops that
 * platform at once.
 */
package com.zalvilor.android.adsdk.ads.mediator;

public enum HawkAdPlatform$PlatForms {
    ADMOB(1, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob.AdmobAdapter"),
    FACEBOOK(2, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook.FacebookAdapter"),
    AOL(3, ""),
    MOPUB(4, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.mopub.MoPubAdapter"),
    INMOBI(5, ""),
    SMAATO(6, ""),
    /**
     * Same adapter class as ADMOB.
     */
    ADX(7, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob.AdmobAdapter"),
    OC(8, ""),
    BAIDU(9, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu.DuAdapter"),
    RUVK(10, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.ruvk.RuVkAdapter"),
    FLURRY(12, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.flurry.FlurryAdapter"),
    BATMOBI(13, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.batmobi.EtapAdapter"),
    GLISPA(14, ""),
    AdColony(15, ""),
    Vungle(16, ""),
    YANDEX(17, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.yandex.YandexAdapter"),
    MOBVISTA(18, ""),
    SMART(19, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.smart.SmartAdapter"),
    ALTAMOB(20, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.altamob.AltamobAdapter"),
    HAWK(88, "");

    public int id;
    public String classStr;

    private HawkAdPlatform$PlatForms(int id, String classStr) {
        this.id = id;
        this.classStr = classStr;
    }
}
