/*
 * Resolves a platform id to an adapter Class through one of three enum tables, each searched
 * linearly with the first matching id winning. Each method returns null in two cases, an id absent
 * from the table and a class that fails to load; both are logged but look the same to callers. The
 * result is loaded on every call, with nothing cached here.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.AdAdapter;

public class HawkAdPlatform {
    public static Class<? extends AdAdapter> getAdapterClass(int platformId) {
        HawkAdPlatform$PlatForms[] values = HawkAdPlatform$PlatForms.values();
        for (final HawkAdPlatform$PlatForms value : values) {
            if (value.id == platformId) {
                return creatClazz(value.classStr);
            }
        }
        AdLogger.error("没有此平台,请检查服务器数据或者检查PalatForms类中是否配置了平台的adapter");
        return null;
    }

    public static Class getNativeAdapter(int platformId) {
        HawkAdPlatform$NativePlatForms[] values = HawkAdPlatform$NativePlatForms.values();
        for (final HawkAdPlatform$NativePlatForms value : values) {
            if (value.id == platformId) {
                return creatClazz(value.classStr);
            }
        }
        AdLogger.error("没有此平台,请检查服务器数据或者检查PalatForms类中是否配置了平台的adapter");
        return null;
    }

    public static Class getRewardVedioAdapter(int platformId) {
        HawkAdPlatform$RewardVedioPlatForms[] values = HawkAdPlatform$RewardVedioPlatForms.values();
        for (final HawkAdPlatform$RewardVedioPlatForms value : values) {
            if (value.id == platformId) {
                return creatClazz(value.classStr);
            }
        }
        AdLogger.error("没有此平台,请检查服务器数据或者检查PalatForms类中是否配置了平台的adapter");
        return null;
    }

    /**
     * Catching Throwable means link errors, such as a class present but missing a dependency, also
     * return null. The cast is unchecked, so a class that is not an AdAdapter is not caught here.
     */
    private static Class<? extends AdAdapter> creatClazz(String className) {
        try {
            return (Class<? extends AdAdapter>) Class.forName(className);
        } catch (Throwable e) {
            AdLogger.error("没有加载到此类，检查是否真得已经集成了 \"" + className + "\"");
            AdLogger.debug(e);
            return null;
        }
    }
}
