/*
 * Maps server platform ids to native ad adapter class names, which HawkAdPlatform.getNativeAdapter
 * finds by a linear scan on id and loads with Class.forName. The ids are not contiguous: they run
 * 1, 2, 4, 7 to 10, 12 to 14, 17 to 20 and 88. Names are plain strings, so a moved or renamed
 * adapter class fails only at runtime. That failure is logged, and the lookup returns null.
 */
package com.zalvilor.android.adsdk.ads.mediator;

public enum HawkAdPlatform$NativePlatForms {
    ADMOB(1, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob.AdmobNativeAdapter"),
    FACEBOOK(2, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook.FacebookNativeAdapter"),
    MOPUB(4, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.mopub.MoPubNativeAdapter"),
    /**
     * Uses the same adapter class as ADMOB, so ids 1 and 7 load one class.
     */
    ADX(7, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob.AdmobNativeAdapter"),
    OC(8, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.ocsdk.OcNativeAdapter"),
    BAIDU(9, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu.DuNativeAdapter"),
    RUVK(10, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.ruvk.RuVkNativeAdapter"),
    FLURRY(12, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.flurry.FlurryNativeAdapter"),
    BATMOBI(13, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.batmobi.EtapNativeAdapter"),
    GLISPA(14, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.glispa.GlispaNativeAdapter"),
    YANDEX(17, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.yandex.YandexNativeAdapter"),
    MOBVISTA(18, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.mobvista.MobvistaNativeAdapter"),
    SMART(19, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.smart.SmartNativeAdapter"),
    ALTAMOB(20, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.altamob.AltamobNativeAdapter"),
    HAWK(88, "com.zalvilor.android.adsdk.ads.mediator.implAdapter.hawk.MobpalmNativeAdapter");

    /**
     * Public and non-final, so any code can change an entry's id or class name for the whole
     * process.
     */
    public int id;
    public String classStr;

    private HawkAdPlatform$NativePlatForms(int id, String classStr) {
        this.id = id;
        this.classStr = classStr;
    }
}
