/*
 * Stores app settings as key/value strings in a content provider, through one lazily created
 * instance that holds the app's ContentResolver. The typed put methods turn each value into its
 * string form and insert a key/value row. The typed get methods query the key and fall back to the
 * caller's default when the result is empty, missing, failed or unparsable. The many static
 * getter/setter pairs each bind one key constant to these typed calls with a fixed default, so a
 * key's default lives only in its getter. Separately, saveObject and readObject keep
 * Java-serialized objects as Base64 text in a named SharedPreferences file, apart from the
 * provider.
 */
package com.free.vpn.proxy.shortcut.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.free.vpn.proxy.shortcut.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Calendar;

public class SharedPrefsUtil {
    private final String TAG = "SharedPrefsUtil|rain";

    /**
     * Volatile so that the double-checked locking in getIns hands other threads a fully
     * constructed instance, not one whose mCR is still unset.
     */
    private volatile static SharedPrefsUtil sharedPrefsUtil;
    /**
     * Assigned once in the constructor and used by every provider read and write in this class.
     */
    private ContentResolver mCR = null;

    /**
     * Runs only once, from inside getIns, and takes the ContentResolver from the application
     * object, so the first getIns call needs that object to exist.
     */
    private SharedPrefsUtil() {
        mCR = BaseApplication.getInstance().getContentResolver();
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made under
     * the class lock, stops two threads that both saw null from creating two instances.
     */
    public static SharedPrefsUtil getIns() {
        if (sharedPrefsUtil == null) {
            synchronized (SharedPrefsUtil.class) {
                if (sharedPrefsUtil == null) {
                    sharedPrefsUtil = new SharedPrefsUtil();
                }
            }
        }
        return sharedPrefsUtil;
    }

    /**
     * Appends the key as the last path segment of the provider URI and takes the string that the
     * resolver's getType returns as the stored value. Any exception is swallowed and yields null,
     * which every typed getter treats as an absent value.
     */
    private String queryProvider(String key) {
        Uri uri = Uri.parse("content://com.ehawk.proxy.freevpn.provider.config/" + key);
        String value = null;
        try {
            value = mCR.getType(uri);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Inserts a row with config_key and config_value columns at the provider's base URI rather
     * than at a per-key URI. A failure is only printed, so callers get no signal that a write was
     * lost.
     */
    private void updateValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("config_key", key);
        values.put("config_value", value);
        try {
            Uri uri = Uri.parse("content://com.ehawk.proxy.freevpn.provider.config");
            mCR.insert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putStringValue(String key, String value) {
        updateValue(key, value);
    }

    /**
     * An empty stored string reads back as defaultValue, so storing "" cannot be told apart from
     * never storing the key.
     */
    public String getStringValue(String key, String defaultValue) {
        String value = queryProvider(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public void putBooleanValue(String key, Boolean value) {
        // Concatenating with "" gives true or false, and a null Boolean is stored as the text
        // null.
        updateValue(key, value + "");
    }

    public Boolean getBooleanValue(String key, Boolean defaultValue) {
        String value = queryProvider(key);
        // Only text equal to true, ignoring case, gives true; any other non-empty text gives false
        // rather than the default. Example: stored TRUE reads true, while stored null or yes reads
        // false.
        return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : defaultValue;
    }

    public void putLongValue(String key, long value) {
        updateValue(key, value + "");
    }

    /**
     * The parameter doubles as the result and is replaced only when parsing succeeds. So text such
     * as 12abc, or a number beyond long range, returns the caller's default.
     */
    public long getLongValue(String key, long defaultValue) {
        String value = queryProvider(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                defaultValue = Long.parseLong(value);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public void putIntValue(String key, int value) {
        updateValue(key, value + "");
    }

    /**
     * Follows the same pattern as getLongValue. A value stored through putLongValue that is beyond
     * int range, such as 3000000000, fails Integer.parseInt and returns the default.
     */
    public int getIntValue(String key, int defaultValue) {
        String value = queryProvider(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                defaultValue = Integer.parseInt(value);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public void putDoubleValue(String key, double value) {
        // Java's double-to-string form is used, for example 1.0E10 for ten billion, and
        // Double.parseDouble in getDoubleValue reads that form back.
        updateValue(key, value + "");
    }

    public double getDoubleValue(String key, double defaultValue) {
        String value = queryProvider(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                defaultValue = Double.parseDouble(value);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * Unlike the other time keys here, a missing report time reads as -1, so callers can tell
     * "never stored" apart from a stored 0.
     */
    private static final String LAST_REPORT_TIME = "last_report_time";
    public static void putLastReportTime(long time) {
        getIns().putLongValue(LAST_REPORT_TIME, time);
    }

    public static long getLastReportTime() {
        return getIns().getLongValue(LAST_REPORT_TIME, -1);
    }

    private static final String VPN_POLICIES_VERSION = "vpn_protect_policies_version";
    /**
     * Reads 0 when no policies version has been stored or the stored text is not an integer.
     */
    public static int getVpnPoliciesVersion() {
        return getIns().getIntValue(VPN_POLICIES_VERSION, 0);
    }

    public static void setVpnPoliciesVersion(int version) {
        getIns().putIntValue(VPN_POLICIES_VERSION, version);
    }

    /**
     * The ad switches from here through the ad choices view mostly default to true, so an absent
     * or unreadable value leaves the ad on. The ad wall, the full-screen background and the ad
     * choices view default to false instead.
     */
    private static final String AD_WALL_ENABLED = "ad_wall_enabled";
    public static boolean getAdWallEnabled() {
        return getIns().getBooleanValue(AD_WALL_ENABLED, false);
    }

    public static void setAdWallEnabled(boolean b) {
        getIns().putBooleanValue(AD_WALL_ENABLED, b);
    }

    private static final String VPN_AD_ENABLED = "vpn_ad_enabled";
    public static boolean getVpnAdEnabled() {
        return getIns().getBooleanValue(VPN_AD_ENABLED, true);
    }

    public static void setVpnAdEnabled(boolean b) {
        getIns().putBooleanValue(VPN_AD_ENABLED, b);
    }

    private static final String AD_MAIN_BOTTOM_ENABLED = "ad_main_bottom_enabled";
    public static boolean getAdMainBottomEnabled() {
        return getIns().getBooleanValue(AD_MAIN_BOTTOM_ENABLED, true);
    }

    public static void setAdMainBottomEnabled(boolean b) {
        getIns().putBooleanValue(AD_MAIN_BOTTOM_ENABLED, b);
    }

    private static final String AD_MAIN_CONNECT_ENABLED = "ad_main_connect_enabled";
    public static boolean getAdMainConnectEnabled() {
        return getIns().getBooleanValue(AD_MAIN_CONNECT_ENABLED, true);
    }

    public static void setAdMainConnectEnabled(boolean b) {
        getIns().putBooleanValue(AD_MAIN_CONNECT_ENABLED, b);
    }

    private static final String AD_MAIN_DISCONNECT_ENABLED = "ad_main_disconnect_enabled";
    public static boolean getAdMainDisconnectEnabled() {
        return getIns().getBooleanValue(AD_MAIN_DISCONNECT_ENABLED, true);
    }

    public static void setAdMainDisconnectEnabled(boolean b) {
        getIns().putBooleanValue(AD_MAIN_DISCONNECT_ENABLED, b);
    }

    private static final String AD_SERVER_BOTTOM_ENABLED = "ad_server_bottom_enabled";
    public static boolean getAdServerBottomEnabled() {
        return getIns().getBooleanValue(AD_SERVER_BOTTOM_ENABLED, true);
    }

    public static void setAdServerBottomEnabled(boolean b) {
        getIns().putBooleanValue(AD_SERVER_BOTTOM_ENABLED, b);
    }

    private static final String AD_RESULT_ENABLED = "ad_result_enabled";
    public static boolean getAdResultEnabled() {
        return getIns().getBooleanValue(AD_RESULT_ENABLED, true);
    }

    public static void setAdResultEnabled(boolean b) {
        getIns().putBooleanValue(AD_RESULT_ENABLED, b);
    }

    private static final String AD_CONNECT_INFO_ENABLED = "ad_connect_info_enabled";
    public static boolean getAdConnectInfoEnabled() {
        return getIns().getBooleanValue(AD_CONNECT_INFO_ENABLED, true);
    }

    public static void setAdConnectInfoEnabled(boolean b) {
        getIns().putBooleanValue(AD_CONNECT_INFO_ENABLED, b);
    }

    private static final String FULL_SCREEN_AD_BG_ENABLE = "full_screen_ad_bg_enable";
    public static boolean getFullScreenAdBgEnable() {
        return getIns().getBooleanValue(FULL_SCREEN_AD_BG_ENABLE, false);
    }
    public static void setFullScreenAdBgEnable(boolean b) {
        getIns().putBooleanValue(FULL_SCREEN_AD_BG_ENABLE, b);
    }

    private static final String AD_CHOISE_VIEW_ENABLE = "ad_choices_view_enable";
    public static boolean getAdChoiseViewEnable() {
        return getIns().getBooleanValue(AD_CHOISE_VIEW_ENABLE, false);
    }

    public static void setAdChoiseViewEnable(boolean b) {
        getIns().putBooleanValue(AD_CHOISE_VIEW_ENABLE, b);
    }

    /**
     * The relive and connect-out counts default to 2 and 1, while their show counters below start
     * at 0. These methods only store and return values, so comparing and incrementing the counters
     * is left to callers.
     */
    private static final String AD_RELIVE_COUNT = "ad_relive_count";
    public static int getAdReliveCount() {
        return getIns().getIntValue(AD_RELIVE_COUNT, 2);
    }
    public static void setAdReliveCount(int c) {
        getIns().putIntValue(AD_RELIVE_COUNT, c);
    }

    private static final String AD_CONNECTOUT_COUNT = "ad_connectout_count";
    public static int getAdConnectOutCount() {
        return getIns().getIntValue(AD_CONNECTOUT_COUNT, 1);
    }
    public static void setAdConnectOutCount(int c) {
        getIns().putIntValue(AD_CONNECTOUT_COUNT, c);
    }

    private static final String AD_RELIVE_SHOW_COUNT = "ad_relive_show_count";
    public static int getAdReliveShowCount() {
        return getIns().getIntValue(AD_RELIVE_SHOW_COUNT, 0);}
    public static void setAdReliveShowCount(int c) {
        getIns().putIntValue(AD_RELIVE_SHOW_COUNT, c);
    }

    private static final String AD_CONNECTOUT_SHOW_COUNT = "ad_connectout_show_count";
    public static int getAdConnectOutShowCount() {
        return getIns().getIntValue(AD_CONNECTOUT_SHOW_COUNT, 0);
    }

    public static void setAdConnectOutShowCount(int c) {
        getIns().putIntValue(AD_CONNECTOUT_SHOW_COUNT, c);
    }

    /**
     * The charging protection limit defaults to 2 and its show counter to 0, in the same way as
     * the ad counters above.
     */
    private static final String CHARGING_PROTECTION_COUNT = "charging_protection_count";
    public static int getProtectionCount() {
        return getIns().getIntValue(CHARGING_PROTECTION_COUNT, 2);
    }

    public static void setProtectionCount(int c) {
        getIns().putIntValue(CHARGING_PROTECTION_COUNT, c);
    }

    private static final String CHARGING_PROTECTION_SHOW_COUNT = "charging_protection_show_count";
    public static int getProtectionShowCount() {
        return getIns().getIntValue(CHARGING_PROTECTION_SHOW_COUNT, 0);
    }

    public static void setProtectionShowCount(int c) {
        getIns().putIntValue(CHARGING_PROTECTION_SHOW_COUNT, c);
    }

    private static final String CHARGING_PROTECTION_ENDBLED = "charging_protection_endbled";
    public static boolean getProtectionEndbled() {
        return getIns().getBooleanValue(CHARGING_PROTECTION_ENDBLED, false);
    }

    public static void setProtectionEndbled(boolean b) {
        getIns().putBooleanValue(CHARGING_PROTECTION_ENDBLED, b);
    }

    /**
     * Defaults to true, so each read reports a first showing until a caller stores false.
     */
    private static final String FIRST_SHOW_CHARGING_PROTECTION = "first_show_charging_protection";
    public static boolean isFirstShowProtection() {
        return getIns().getBooleanValue(FIRST_SHOW_CHARGING_PROTECTION, true);
    }

    public static void setFirstShowProtection(boolean b) {
        getIns().putBooleanValue(FIRST_SHOW_CHARGING_PROTECTION, b);
    }

    /**
     * The constant's name does not match its key text; this pair reads and writes check_region,
     * defaulting to false.
     */
    private static final String CHECK = "check_region";
    public static boolean getCheckRegion() {
        return getIns().getBooleanValue(CHECK, false);
    }

    public static void setCheckRegion(boolean b) {
        getIns().putBooleanValue(CHECK, b);
    }

    private static final String VIP_REWARDS_ENDBLED = "vip_rewards_endbled";
    public static boolean getVipRewardsEndbled() {
        return getIns().getBooleanValue(VIP_REWARDS_ENDBLED, false);
    }

    public static void setVipRewardsEndbled(boolean b) {
        getIns().putBooleanValue(VIP_REWARDS_ENDBLED, b);
    }

    private static final String CAN_UPLOAD_CONNFAIL_LOG = "can_upload_connfail_log";
    public static boolean getUploadConnfailLogEnable() {
        return getIns().getBooleanValue(CAN_UPLOAD_CONNFAIL_LOG, true);
    }

    public static void setUploadConnfailLogEnable(boolean b) {
        getIns().putBooleanValue(CAN_UPLOAD_CONNFAIL_LOG, b);
    }

    /**
     * The setter's name differs from the getter's, but both use this one key. A value stored
     * through setLastUpdateTimeInterval is what getLastUpdateTime returns, and 0 when unset.
     */
    private static final String LAST_UPDATE_TIME = "last_update_time";
    public static long getLastUpdateTime() {
        return getIns().getLongValue(LAST_UPDATE_TIME, 0L);
    }

    public static void setLastUpdateTimeInterval(long time) {
        getIns().putLongValue(LAST_UPDATE_TIME, time);
    }

    private static final String PAY_NOAD_GOODS = "pay_noad_goods";
    public static boolean getIsPayNoADGoods() {
        return getIns().getBooleanValue(PAY_NOAD_GOODS, false);
    }

    public static void setIsPayNoADGoods(boolean b) {
        getIns().putBooleanValue(PAY_NOAD_GOODS, b);
    }

    private static final String RATE_STAR_CONNECT_INFO_USED = "rate_star_connect_info_used";
    public static boolean getRateStarConnectInfoUsed() {
        return getIns().getBooleanValue(RATE_STAR_CONNECT_INFO_USED, false);
    }
    public static void setRateStarConnectInfoUsed(boolean b) {
        getIns().putBooleanValue(RATE_STAR_CONNECT_INFO_USED, b);
    }

    /**
     * Each setter overwrites the stored total, so any accumulation means a caller reads, adds and
     * writes the sum back. Both totals read as 0 when unset.
     */
    private static final String CONNECT_PROTECT_TOTAL_DATA = "connect_protect_total_data";
    public static long getConnectProtectTotalData() {
        return getIns().getLongValue(CONNECT_PROTECT_TOTAL_DATA, 0L);
    }
    public static void setConnectProtectTotalData(long l) {
        getIns().putLongValue(CONNECT_PROTECT_TOTAL_DATA, l);
    }

    private static final String CONNECT_PROTECT_TOTAL_TIME = "connect_protect_total_time";
    public static long getConnectProtectTotalTime() {
        return getIns().getLongValue(CONNECT_PROTECT_TOTAL_TIME, 0L);
    }

    public static void setConnectProtectTotalTime(long l) {
        getIns().putLongValue(CONNECT_PROTECT_TOTAL_TIME, l);
    }

    /**
     * The string keys here default to "", which, given getStringValue, also stands for a stored
     * empty string.
     */
    private static final String LAST_CONNECTED_TYPE = "last_connected_type";
    public static String getLastConnectedType() {
        return getIns().getStringValue(LAST_CONNECTED_TYPE, "");
    }

    public static void setLastConnectedType(String type) {
        getIns().putStringValue(LAST_CONNECTED_TYPE, type);
    }

    private static final String LAST_CONNECTED_SSID = "last_connected_ssid";
    public static String getLastConnectedSSID() {
        return getIns().getStringValue(LAST_CONNECTED_SSID, "");
    }
    public static void setLastConnectedSSID(String ssid) {
        getIns().putStringValue(LAST_CONNECTED_SSID, ssid);
    }

    private static final String SELECTION_GOOGLE_ACCOUNT = "selection_google_account";
    public static String getSelectionGoogleAccount() {
        return getIns().getStringValue(SELECTION_GOOGLE_ACCOUNT, "");
    }

    public static void setSelectionGoogleAccount(String uid) {
        getIns().putStringValue(SELECTION_GOOGLE_ACCOUNT, uid);
    }

    /**
     * Reads true until a caller stores false for this key.
     */
    private static final String FAKE_FIRST_CLICK = "fake_first_click";
    public static boolean getIsFirstClick() {
        return getIns().getBooleanValue(FAKE_FIRST_CLICK, true);
    }
    public static void setIsFirstClick(boolean b) {
        getIns().putBooleanValue(FAKE_FIRST_CLICK, b);
    }


    /**
     * Reads 0 when unset or when the stored text is not a valid long.
     */
    private static final String SERVER_DEFAULT_TIME = "server_default_time";
    public static long getServerDefaultTime(){
        return getIns().getLongValue(SERVER_DEFAULT_TIME, 0L);
    }

    public static void setServerDefaultTime(long time){
        getIns().putLongValue(SERVER_DEFAULT_TIME, time);
    }

    /**
     * Reads 1 when no number has been stored.
     */
    private static final String VIP_CONNECT_NUM = "vip_connect_num";
    public static int getVipConnectNum(){
        return getIns().getIntValue(VIP_CONNECT_NUM, 1);
    }

    public static void setVipConnectNum(int num){
        getIns().putIntValue(VIP_CONNECT_NUM, num);
    }


    private static final String VPN_DISABLE_ENABLED = "vpn_disable_enabled";
    public static boolean getIsDisableEnabled() {
        return getIns().getBooleanValue(VPN_DISABLE_ENABLED, false);
    }

    public static void setIsDisableEnabled(boolean b) {
        getIns().putBooleanValue(VPN_DISABLE_ENABLED, b);
    }
    private static final String SDCARD_PERMISSION = "sdcard_permission";
    /**
     * Defaults to true, so the agreement is assumed until false is stored.
     */
    public static boolean isAgreedPermission(){
        return getIns().getBooleanValue(SDCARD_PERMISSION, true);
    }

    public static void setAgreedPermission(boolean b) {
        getIns().putBooleanValue(SDCARD_PERMISSION, b);
    }

    /**
     * A long is used, so values past int range are kept; reads 0 when unset.
     */
    private static final String CURRENT_USED_TRAFFIC = "current_used_traffic";
    public static long getCurrentUsedTraffic(){
        return getIns().getLongValue(CURRENT_USED_TRAFFIC, 0);
    }

    public static void setCurrentUsedTraffic(long traffic){
        getIns().putLongValue(CURRENT_USED_TRAFFIC, traffic);
    }


    private static final String CURRENT_DISCONNECTED_SERVER = "current_disconnected_server";
    private static final String CONNECT_START_TIMES = "connect_start_times";
    private static final String LATEST_CONNECT_TIME_ONE = "latest_connect_time_one";
    private static final String LATEST_CONNECT_TIME_TWO = "latest_connect_time_two";
    private static final String RATE_STAR_SPEEDUP_CANCELED = "rate_star_speedup_canceled";
    private static final String RATE_STAR_SPEEDUP_USED = "rate_star_speedup_used";

    private static final String BIT_INTERCEPT_ENABLED = "bit_intercept_enabled";
    /**
     * Defaults to false, so the intercept stays off until true is stored.
     */
    public static boolean isBitInterceptEnabled() {
        return getIns().getBooleanValue(BIT_INTERCEPT_ENABLED, false);
    }

    public static void setBitInterceptEnabled(boolean b) {
        getIns().putBooleanValue(BIT_INTERCEPT_ENABLED, b);
    }

    private static final String AD_MUSIC_ENABLED = "ad_music_enabled";
    public static boolean getAdMusicEnabled() {
        return getIns().getBooleanValue(AD_MUSIC_ENABLED, true);
    }

    public static void setAdMusicEnabled(boolean b) {
        getIns().putBooleanValue(AD_MUSIC_ENABLED, b);
    }

    private static final String AD_MUSIC_BOTTOM_ENABLED = "ad_music_bottom_enabled";
    public static boolean getAdMusicBottomEnabled() {
        return getIns().getBooleanValue(AD_MUSIC_BOTTOM_ENABLED, true);
    }

    public static void setAdMusicBottomEnabled(boolean b) {
        getIns().putBooleanValue(AD_MUSIC_BOTTOM_ENABLED, b);
    }

    private static final String AD_NET_MASTER_ENABLED = "ad_net_master_enabled";
    public static boolean getAdNetMasterEnabled() {
        return getIns().getBooleanValue(AD_NET_MASTER_ENABLED, true);
    }

    public static void setAdNetMasterEnabled(boolean b) {
        getIns().putBooleanValue(AD_NET_MASTER_ENABLED, b);
    }

    private static final String NET_MASTER_TIP_SHOW = "net_master_tip_show";

    /**
     * The tip flags default to true, so the tip counts as still to show until false is stored.
     */
    public static boolean isNetMasterTipShow(){
        return getIns().getBooleanValue(NET_MASTER_TIP_SHOW, true);
    }

    public static void setNetMasterTipShow(boolean b) {
        getIns().putBooleanValue(NET_MASTER_TIP_SHOW, b);
    }

    private static final String MUSIC_TIP_SHOW = "music_tip_show";

    public static boolean isMusicTipShow(){
        return getIns().getBooleanValue(MUSIC_TIP_SHOW, true);
    }

    public static void setMusicTipShow(boolean b) {
        getIns().putBooleanValue(MUSIC_TIP_SHOW, b);
    }

    private static final String APP_INSTALLED_TIME = "app_install_time";

    /**
     * Reads 0 when no install time has been stored. setIsInstallTimeOverThreeDay then counts from
     * midnight of the epoch date, so its three-day check passes.
     */
    public static long getAppInstalledTime(){
        return getIns().getLongValue(APP_INSTALLED_TIME, 0);
    }

    public static void setAppInstalledTime(long time){
        getIns().putLongValue(APP_INSTALLED_TIME, time);
    }

    private static final String VPN_CONNECT_TIMEOUT = "vpn_connect_timeout";
    /**
     * Reads 25 when nothing is stored or the stored text is not an integer.
     */
    public static int getVpnConnectTimeOut() {
        return getIns().getIntValue(VPN_CONNECT_TIMEOUT, 25);
    }

    public static void setVpnConnectTimeOut(int timeout) {
        getIns().putIntValue(VPN_CONNECT_TIMEOUT, timeout);
    }

    private static final String VPN_RECONNECT_COUNT = "vpn_reconnect_count";
    public static int getVpnReconnectCount(){
        return getIns().getIntValue(VPN_RECONNECT_COUNT, 0);
    }

    public static void setVpnReconnectCount(int count){
        getIns().putIntValue(VPN_RECONNECT_COUNT, count);
    }

    private static final String RECONNECT_COUNTRY = "reconnect_country";
    /**
     * Kept as plain text, and an empty value reads back as "".
     */
    public static String getReconnectCountry() {
        return getIns().getStringValue(RECONNECT_COUNTRY, "");
    }

    public static void setReconnectCountry(String uid) {
        getIns().putStringValue(RECONNECT_COUNTRY, uid);
    }

    private static final String NOREREQUESTAD_COUNTRY = "no_rerequestad_country";
    public static String getNoRerequestadCountry() {
        // The default is JSON array text of country codes, returned as a string; parsing it is
        // left to the caller. Storing an empty string brings this default back.
        return getIns().getStringValue(NOREREQUESTAD_COUNTRY, "[\"US\", \"AU\", \"CA\", \"NL\", \"JP\", \"UK\", \"DE\", \"FR\", \"SG\"]");
    }

    public static void setNoRerequestadCountry(String uid) {
        getIns().putStringValue(NOREREQUESTAD_COUNTRY, uid);
    }

    private static final String IS_FIRST_CONN_SUCCESS = "is_first_success";
    public static void setFirstConnSuccess(boolean b) {
        getIns().putBooleanValue(IS_FIRST_CONN_SUCCESS, b);
    }
    /**
     * Logs the flag under the RateDialog tag on each read, and reads false until a caller stores
     * true.
     */
    public static boolean getFirstConnSuccess() {
        Boolean booleanValue = getIns().getBooleanValue(IS_FIRST_CONN_SUCCESS, false);
        com.zalvilor.commonlibrary.util.Logger.logDebugWithTag("RateDialog", "Is first conn success since install app--->" + booleanValue);
        return booleanValue;
    }

    private static final String IS_FIRST_SHOULD_SHOW = "is_first_should_show";
    public static void setFirstShouldShowRate(boolean b) {
        getIns().putBooleanValue(IS_FIRST_SHOULD_SHOW, b);
    }
    public static boolean getFirstShouldShowRate() {
        // The log line prints the negation, so a true result, the default, is logged as not yet
        // shown.
        Boolean booleanValue = getIns().getBooleanValue(IS_FIRST_SHOULD_SHOW, true);
        com.zalvilor.commonlibrary.util.Logger.logDebugWithTag("RateDialog", "Already showed after first conn success since install app--->" + !booleanValue);
        return booleanValue;
    }

    private static final String IS_THREE_DAY_SHOULD_SHOW = "is_three_day_show";
    public static void setThreeDayShouldShowRate(boolean b) {
        getIns().putBooleanValue(IS_THREE_DAY_SHOULD_SHOW, b);
    }
    public static boolean getThreeDayShouldShowRate() {
        // Like getFirstShouldShowRate, it defaults to true and logs the negated value.
        Boolean booleanValue = getIns().getBooleanValue(IS_THREE_DAY_SHOULD_SHOW, true);
        com.zalvilor.commonlibrary.util.Logger.logDebugWithTag("RateDialog", "Already showed after three day conn success since install app--->" + !booleanValue);
        return booleanValue;
    }

    private static final String IS_THREE_DAY_SUCCESS = "is_three_day_success";
    /**
     * Sets the three-day flag at most once; when the flag is already true it only logs. Otherwise
     * it rounds the stored install time down to midnight in the default time zone and stores true
     * if at least three days have passed since then. Example: an install at 23:50 starts counting
     * from that day's midnight, so the flag can be set about 71 hours 10 minutes after install.
     * Nothing here clears the flag, so later calls take the early branch.
     */
    public static void setIsInstallTimeOverThreeDay() {
        if (getIsInstallTimeOverThreeDay()){
            com.zalvilor.commonlibrary.util.Logger.logDebugWithTag("RateDialog", "already conn success after three day");
        }else {
            // 以安装当天零点为起点，判断是否已满三天
            long appInstalledTime = getAppInstalledTime();
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(appInstalledTime);
            // The order of these set calls does not matter, because Calendar recomputes the time
            // only when getTimeInMillis or getTime reads it.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MINUTE, 0);     // 分
            calendar.set(Calendar.MILLISECOND,0);
            com.zalvilor.commonlibrary.util.Logger.logDebugWithTag("RateDialog", "setIsInstallTimeOverThreeDay: 安装时间--" + calendar.getTime());
            // Compares against the current wall clock. If the device clock is before the install
            // date, dif is negative and the flag stays unset.
            long dif = System.currentTimeMillis() - calendar.getTimeInMillis();
            // 3 * 24 * 60 * 60 * 1000 is 259,200,000 in int arithmetic, well below
            // Integer.MAX_VALUE, and it widens to long for the comparison with dif.
            if (dif >= 3 * 24 * 60 * 60 * 1000){
                // Written through the instance directly, because the public setter for this key
                // takes no value and only runs this check.
                getIns().putBooleanValue(IS_THREE_DAY_SUCCESS, true);
                com.zalvilor.commonlibrary.util.Logger.logDebugWithTag("RateDialog", "install time is over three day,and conn success after three day!");
            }else {
                com.zalvilor.commonlibrary.util.Logger.logDebugWithTag("RateDialog", "install time is not over three day!");
            }
        }
    }

    public static boolean getIsInstallTimeOverThreeDay() {
        return getIns().getBooleanValue(IS_THREE_DAY_SUCCESS, false);
    }

    private static final String IS_FIVE_STAR = "is_five_star";
    public static void setIsFiveStar(boolean b) {
        getIns().putBooleanValue(IS_FIVE_STAR, b);
    }
    public static boolean getIsFiveStar() {
        // Reads false until a caller stores true.
        return getIns().getBooleanValue(IS_FIVE_STAR, false);
    }

    private static final String NEW_USER = "new_user";
    public static void setNewUser(boolean b) {
        getIns().putBooleanValue(NEW_USER, b);
    }
    public static boolean isNewUser() {
        // Defaults to true, so a user counts as new until false is stored.
        return getIns().getBooleanValue(NEW_USER, true);
    }

    /**
     * Serializes t with Java serialization, Base64-encodes the bytes and commits them under key in
     * the private SharedPreferences file named tag. t and everything it references must be
     * Serializable; otherwise writeObject throws a NotSerializableException, an IOException that
     * the empty catch drops, and nothing is written.
     */
    public static void saveObject(Context context, String tag, String key, Object t) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(byteArrayOutputStream);
            oos.writeObject(t);
            // Base64.DEFAULT wraps long output in line breaks, and readObject decodes with the
            // same flag, which accepts them.
            String productBase64 = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, productBase64);
            // commit writes synchronously, so the caller waits until the file is written.
            editor.commit();
        } catch (IOException e) {

        } finally {
            // toByteArray has already copied the bytes out by this point, so the closing order
            // does not change what was saved.
            try {
                if (byteArrayOutputStream != null) byteArrayOutputStream.close();
                if (oos != null) oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        com.zalvilor.commonlibrary.util.Logger.logDebugWithTag("ok", "");
    }

    /**
     * 获取保存的Object对象
     */
    public static Object readObject(Context context, String tag, String key) {
        // Returns null when the key is missing or empty, when the stored class cannot be found, or
        // when the stream is corrupt or unreadable. Callers cast the result to the type passed to
        // saveObject with the same tag and key.
        Object obj = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        String productBase64 = sharedPreferences.getString(key, "");

        if (!TextUtils.isEmpty(productBase64)) {
            //读取字节
            byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            if (bais != null) {
                try {
                    //再次封装
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    try {
                        //读取对象
                        obj = ois.readObject();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    //关闭流
                    ois.close();
                    // On ClassNotFoundException control still reaches these closes, because that
                    // catch is nested inside the outer try.
                    bais.close();
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }
    /**
     * This key and the two below are public, unlike the private keys above.
     */
    public static final String IS_USE_KEEP_TYPE = "is_use_keep_type";
    /**
     * Toggles rather than sets: it reads the current flag, defaulting to false, and writes its
     * negation. Example: unset reads false, the first call stores true and a second call stores
     * false again.
     */
    public static void setApplockKeepType() {
        getIns().putBooleanValue(IS_USE_KEEP_TYPE, !getApplockKeepType());
    }
    public static boolean getApplockKeepType() {
        return getIns().getBooleanValue(IS_USE_KEEP_TYPE, false);
    }

    /**
     * Both methods below share this key, and the count reads 0 when unset. The methods only store
     * and return the count, so callers do any incrementing.
     */
    public static final String INSERT_SCREEN_AD_RELIVE_TIMES = "relive_times";//重新激活次数记录
    /**
     * 设置广告显示次数
     */
    public static void putInsertADShowCount(int count) {
        getIns().putIntValue(INSERT_SCREEN_AD_RELIVE_TIMES, count);
    }
    /**
     * 获取广告显示次数
     */
    public static  int getInsertADShowCount() {
        return getIns().getIntValue(INSERT_SCREEN_AD_RELIVE_TIMES, 0);
    }

    public static final String INSERT_SCREEN_AD_FIRST_TIME_SHOWED = "insert_ad_first_show_time";

    /**
     * Takes a time chosen by the caller; the getter reads 0 until one is stored.
     */
    public static void putADFirstShowTime(long time) {
        getIns().putLongValue(INSERT_SCREEN_AD_FIRST_TIME_SHOWED, time);
    }
    public static long getADFirstShowTime() {
        return getIns().getLongValue(INSERT_SCREEN_AD_FIRST_TIME_SHOWED, 0);
    }
}
