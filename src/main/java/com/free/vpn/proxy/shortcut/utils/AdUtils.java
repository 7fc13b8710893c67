package com.free.vpn.proxy.shortcut.utils;

/**
 * The ad settings of the older screens, kept by SharedPrefsUtil.
 */
public class AdUtils {
    private static final String AD_WHOLE_VIEW_CLICKABLE = "ad_whole_view_clickable";

    /**
     * Whether a Facebook ad shows its AdChoices mark.
     */
    public static boolean isAdChoicesEnabled() {
        return SharedPrefsUtil.getAdChoiseViewEnable();
    }

    public static boolean shouldShowAdChoices() {
        return isAdChoicesEnabled();
    }

    /**
     * Whether the whole full-screen ad, not only its button, opens the ad; off until stored.
     */
    public static boolean isWholeViewClickable() {
        return SharedPrefsUtil.getIns().getBooleanValue(AD_WHOLE_VIEW_CLICKABLE, false);
    }
}
