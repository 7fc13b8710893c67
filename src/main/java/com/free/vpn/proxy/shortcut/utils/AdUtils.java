package com.free.vpn.proxy.shortcut.utils;

/**
 * The ad settings of the older screens, kept by SharedPrefsUtil.
 */
public class AdUtils {
    private static final String AD_WHOLE_VIEW_CLICKABLE = "ad_whole_view_clickable";
    private static final String SHOW_PROTECTOR_TIP = "show_protector_tip";
    private static final String QUICK_GUIDE_SHOWN = "quick_protector_guide_shown";
    private static final String USE_KEEP_JOB_SERVICE = "use_keep_job_service";
    private static final String JOB_SERVICE_STARTED_TIME = "job_service_started_time";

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

    public static boolean getIsPayNoADGoods() {
        return AppConfig.getIsPayNoADGoods();
    }

    /**
     * The protector list's tip, shown once.
     */
    public static boolean shouldShowProtectorTip() {
        return SharedPrefsUtil.getIns().getBooleanValue(SHOW_PROTECTOR_TIP, true);
    }

    public static void setShowProtectorTip(boolean show) {
        SharedPrefsUtil.getIns().putBooleanValue(SHOW_PROTECTOR_TIP, show);
    }

    /**
     * The quick protector grid's guide overlay, shown until dismissed once.
     */
    public static boolean isQuickGuideShown() {
        return SharedPrefsUtil.getIns().getBooleanValue(QUICK_GUIDE_SHOWN, false);
    }

    public static void setQuickGuideShown(boolean shown) {
        SharedPrefsUtil.getIns().putBooleanValue(QUICK_GUIDE_SHOWN, shown);
    }

    /**
     * Which keep-alive job PrivacyService starts: JobScheKeepService when set, else JobScheService.
     */
    public static boolean useKeepJobService() {
        return SharedPrefsUtil.getIns().getBooleanValue(USE_KEEP_JOB_SERVICE, false);
    }

    public static void onJobServiceStarted() {
        SharedPrefsUtil.getIns().putLongValue(JOB_SERVICE_STARTED_TIME, System.currentTimeMillis());
    }

    /**
     * Whether the result pages may show an ad; on until the setting turns it off.
     */
    public static boolean isAdAvailable() {
        return SharedPrefsUtil.getAdResultEnabled();
    }
}
