/*
 * Gives the older screens one place to read and write their ad, dialog and entry switches. Each
 * method is a thin wrapper around one of three stores: a SharedPrefsUtil static getter or setter,
 * AppConfig, or a key declared here and read through SharedPrefsUtil.getIns() with the default
 * given at the call. No value is cached in this class. The defaults written here decide what a
 * fresh install does: the protector tip, splash and first and second dialogs start on, while the
 * guide, whole-view clicks, new-user ad and server select start off.
 */
package com.free.vpn.proxy.shortcut.utils;

/**
 * The ad settings of the older screens, kept by SharedPrefsUtil.
 */
public class AdUtils {
    /**
     * Each key string here is what is stored, so renaming one makes its getter miss the old value
     * and fall back to its default.
     */
    private static final String AD_WHOLE_VIEW_CLICKABLE = "ad_whole_view_clickable";
    private static final String SHOW_PROTECTOR_TIP = "show_protector_tip";
    private static final String QUICK_GUIDE_SHOWN = "quick_protector_guide_shown";

    /**
     * Whether a Facebook ad shows its AdChoices mark.
     */
    public static boolean isAdChoicesEnabled() {
        return SharedPrefsUtil.getAdChoiseViewEnable();
    }

    /**
     * Gives the same answer as isAdChoicesEnabled, since both read one flag.
     */
    public static boolean shouldShowAdChoices() {
        return isAdChoicesEnabled();
    }

    /**
     * Whether the whole full-screen ad, not only its button, opens the ad; off until stored.
     */
    public static boolean isWholeViewClickable() {
        return SharedPrefsUtil.getIns().getBooleanValue(AD_WHOLE_VIEW_CLICKABLE, false);
    }

    /**
     * The pay-no-ads state comes from AppConfig rather than from a key of this class.
     */
    public static boolean getIsPayNoADGoods() {
        return AppConfig.getIsPayNoADGoods();
    }

    /**
     * The protector list's tip, shown once.
     */
    public static boolean shouldShowProtectorTip() {
        // Defaults to true, so on a fresh install the tip shows until setShowProtectorTip(false)
        // is stored.
        return SharedPrefsUtil.getIns().getBooleanValue(SHOW_PROTECTOR_TIP, true);
    }

    public static void setShowProtectorTip(boolean show) {
        SharedPrefsUtil.getIns().putBooleanValue(SHOW_PROTECTOR_TIP, show);
    }

    /**
     * The quick protector grid's guide overlay, shown until dismissed once.
     */
    public static boolean isQuickGuideShown() {
        // Defaults to false, so the overlay shows until setQuickGuideShown(true) is stored.
        return SharedPrefsUtil.getIns().getBooleanValue(QUICK_GUIDE_SHOWN, false);
    }

    public static void setQuickGuideShown(boolean shown) {
        SharedPrefsUtil.getIns().putBooleanValue(QUICK_GUIDE_SHOWN, shown);
    }

    /**
     * Which keep-alive job PrivacyService starts: JobScheKeepService when set, else JobScheService;
     * each start switches to the other (SharedPrefsUtil's keep type).
     */
    public static boolean useKeepJobService() {
        return SharedPrefsUtil.getApplockKeepType();
    }

    /**
     * Call this once per start, because calling it twice leaves the next useKeepJobService()
     * answer where it was.
     */
    public static void onJobServiceStarted() {
        SharedPrefsUtil.setApplockKeepType();
    }

    // ---- Settings of the older home, splash and server screens (MainActivity, SplashActivity,
    // ServerNewActivity): switches kept by SharedPrefsUtil, the app's own state by AppConfig. ----

    private static final String FIRST_AD_TIME = "first_ad_time";
    private static final String NEW_USER_AD_ENABLED = "new_user_ad_enabled";
    private static final String RETURN_AD_SHOWN = "return_ad_shown";
    private static final String NAMES_JSON = "names_json";
    private static final String SHORTCUT_CREATED = "shortcut_created";
    private static final String VIP_HINT_COUNT = "vip_hint_count";
    private static final String SERVER_SELECT_ENABLED = "server_select_enabled";
    private static final String LAST_CONNECT_TIME = "last_connect_time";
    private static final String DIALOG_DISABLED = "interstitial_dialog_disabled";
    private static final String SHOW_FIRST_DIALOG = "show_first_dialog";
    private static final String SECOND_DIALOG_ENABLED = "second_dialog_enabled";
    private static final String SHOW_SECOND_DIALOG = "show_second_dialog";
    private static final String SPLASH_ENABLED = "splash_enabled";
    private static final String ONE_BUTTON_MODE = "one_button_mode";
    private static final String SAVED_ONE_BUTTON_MODE = "saved_one_button_mode";
    private static final String SAVED_COUNTRY = "saved_country";

    /**
     * Consent is kept by AppConfig, not under a key declared here.
     */
    public static boolean isPrivacyAccepted() {
        return AppConfig.isPrivacyPolicyAccepted();
    }

    public static void setPrivacyAccepted(boolean accepted) {
        AppConfig.setPrivacyPolicyAccepted(accepted);
    }

    public static boolean isSplashEnabled() {
        // Defaults to true, so the splash shows unless a stored false turns it off.
        return SharedPrefsUtil.getIns().getBooleanValue(SPLASH_ENABLED, true);
    }

    public static boolean isNewUserAdEnabled() {
        return SharedPrefsUtil.getIns().getBooleanValue(NEW_USER_AD_ENABLED, false);
    }

    public static long getFirstAdTime() {
        // Returns 0 until setFirstAdTime stores a time, which lets a caller tell an unset value
        // from any real clock reading.
        return SharedPrefsUtil.getIns().getLongValue(FIRST_AD_TIME, 0);
    }

    public static void setFirstAdTime(long time) {
        SharedPrefsUtil.getIns().putLongValue(FIRST_AD_TIME, time);
    }

    public static boolean isReturnAdShown() {
        return SharedPrefsUtil.getIns().getBooleanValue(RETURN_AD_SHOWN, false);
    }

    public static void setReturnAdShown(boolean shown) {
        SharedPrefsUtil.getIns().putBooleanValue(RETURN_AD_SHOWN, shown);
    }

    /**
     * A JSON array of names, or "" when none was stored.
     */
    public static String getNamesJson() {
        return SharedPrefsUtil.getIns().getStringValue(NAMES_JSON, "");
    }

    public static boolean isShortcutCreated() {
        return SharedPrefsUtil.getIns().getBooleanValue(SHORTCUT_CREATED, false);
    }

    public static void setShortcutCreated(boolean created) {
        SharedPrefsUtil.getIns().putBooleanValue(SHORTCUT_CREATED, created);
    }

    /**
     * This getter and the entry switches below it pass straight to SharedPrefsUtil's own getters,
     * so their keys and defaults are set there.
     */
    public static boolean isHomeAdEnabled() {
        return SharedPrefsUtil.getAdMainBottomEnabled();
    }

    public static boolean isConnectAdEnabled() {
        return SharedPrefsUtil.getAdMainConnectEnabled();
    }

    public static boolean isConnectInfoAdEnabled() {
        return SharedPrefsUtil.getAdConnectInfoEnabled();
    }

    public static boolean isMusicEntryEnabled() {
        return SharedPrefsUtil.getAdMusicEnabled();
    }

    public static boolean isMusicEntryNew() {
        return SharedPrefsUtil.isMusicTipShow();
    }

    public static boolean isBoosterEntryEnabled() {
        return SharedPrefsUtil.getAdNetMasterEnabled();
    }

    public static boolean isBoosterEntryNew() {
        return SharedPrefsUtil.isNetMasterTipShow();
    }

    public static int getVipHintCount() {
        // Returns 0 until a count is stored; setVipHintCount stores the count exactly as given,
        // with no cap or check.
        return SharedPrefsUtil.getIns().getIntValue(VIP_HINT_COUNT, 0);
    }

    public static void setVipHintCount(int count) {
        SharedPrefsUtil.getIns().putIntValue(VIP_HINT_COUNT, count);
    }

    public static boolean isServerSelectEnabled() {
        return SharedPrefsUtil.getIns().getBooleanValue(SERVER_SELECT_ENABLED, false);
    }

    public static void setLastConnectTime(long time) {
        SharedPrefsUtil.getIns().putLongValue(LAST_CONNECT_TIME, time);
    }

    public static boolean isFirstConnectDone() {
        return SharedPrefsUtil.getFirstConnSuccess();
    }

    public static void setFirstConnectDone(boolean done) {
        SharedPrefsUtil.setFirstConnSuccess(done);
    }

    public static void increaseConnectCount() {
        // The connected count lives in AppConfig, not under a key of this class.
        AppConfig.incrementVpnConnectedTimes();
    }

    public static boolean isDialogDisabled() {
        // Defaults to false, as isSecondDialogEnabled does below. The show flags of the first and
        // second dialogs instead default to true and stay on until their setters store false.
        return SharedPrefsUtil.getIns().getBooleanValue(DIALOG_DISABLED, false);
    }

    public static boolean shouldShowFirstDialog() {
        return SharedPrefsUtil.getIns().getBooleanValue(SHOW_FIRST_DIALOG, true);
    }

    public static void setShowFirstDialog(boolean show) {
        SharedPrefsUtil.getIns().putBooleanValue(SHOW_FIRST_DIALOG, show);
    }

    public static boolean isSecondDialogEnabled() {
        return SharedPrefsUtil.getIns().getBooleanValue(SECOND_DIALOG_ENABLED, false);
    }

    public static boolean shouldShowSecondDialog() {
        return SharedPrefsUtil.getIns().getBooleanValue(SHOW_SECOND_DIALOG, true);
    }

    public static void setShowSecondDialog(boolean show) {
        SharedPrefsUtil.getIns().putBooleanValue(SHOW_SECOND_DIALOG, show);
    }

    /**
     * Whether free users see one "try" button under the server list rather than buy and try.
     */
    public static boolean isOneButtonMode() {
        // Defaults to false, so free users see both buttons until the setting is stored as true.
        return SharedPrefsUtil.getIns().getBooleanValue(ONE_BUTTON_MODE, false);
    }

    public static void saveOneButtonMode(boolean oneButton) {
        SharedPrefsUtil.getIns().putBooleanValue(SAVED_ONE_BUTTON_MODE, oneButton);
    }

    /**
     * The country code last chosen in the server list, or "random" for the fastest server.
     */
    public static String getSavedCountry() {
        return SharedPrefsUtil.getIns().getStringValue(SAVED_COUNTRY, "random");
    }

    /**
     * The code is stored as given. Storing "random" gives the same answer getSavedCountry returns
     * when nothing is stored, which is the fastest server.
     */
    public static void saveCountry(String countryCode) {
        SharedPrefsUtil.getIns().putStringValue(SAVED_COUNTRY, countryCode);
    }

    /**
     * Whether the result pages may show an ad; on until the setting turns it off.
     */
    public static boolean isAdAvailable() {
        return SharedPrefsUtil.getAdResultEnabled();
    }
}
