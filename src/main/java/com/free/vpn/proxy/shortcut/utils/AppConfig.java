/*
 * Process-wide singleton that reads and writes string settings through a ContentResolver instead
 * of keeping them locally. A read calls getType on a URI whose last path segment is the key, and a
 * write inserts a ContentValues pair named config_key and config_value. Typed getters and setters
 * convert to and from strings, and return the caller's default when the stored value is empty or,
 * for numbers, cannot be parsed. The static helpers bind fixed keys and defaults on top of these.
 * VpnConfigProvider answers the same getType and insert shapes.
 */
package com.free.vpn.proxy.shortcut.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.google.gson.Gson;
import com.zalvilor.android.googleplay.util.Purchase;
import com.zalvilor.commonlibrary.annotation.KeepName;
import com.valdetor.lib.utils.PrefsHelper;

public class AppConfig {
    private static final String TAG = "k";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly constructed instance.
     */
    private volatile static AppConfig instance;
    private ContentResolver resolver;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * BaseApplication must already exist when getInstance is first called, because the resolver is
     * taken from it here.
     */
    private AppConfig() {
        resolver = null;

        if (resolver == null) {
            resolver = BaseApplication.getInstance().getContentResolver();
        }

    }

    /**
     * getType is used as the read channel: the returned MIME string is the stored value. Any
     * exception, such as a missing provider, gives null, which every getter treats as "use the
     * default".
     */
    private String queryConfig(String key) {
        String value = null;
        final Uri QUERY_URI = Uri.parse("content://com.ehawk.proxy.freevpn.provider.config/" + key);
        try {
            value = resolver.getType(QUERY_URI);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * The insert result is ignored, and failures are only printed, so setters give the caller no
     * sign that a write failed.
     */
    private void writeConfig(String key, String value) {
        final Uri UPDATE_URI = Uri.parse("content://com.ehawk.proxy.freevpn.provider.config");
        ContentValues values = new ContentValues();
        values.put("config_key", key);
        values.put("config_value", value);
        try {
            resolver.insert(UPDATE_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setString(String key, String value) {
        writeConfig(key, value);
    }

    public String getString(String key, String defaultValue) {
        String result = queryConfig(key);
        // An empty stored string is treated the same as an absent one, so after setString(key, "")
        // this method returns defaultValue.
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        return result;
    }

    public void setBoolean(String key, Boolean value) {
        writeConfig(key, value + "");
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        String result = queryConfig(key);
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        // Any non-empty text other than a case-insensitive "true" reads as false, not as the
        // default. For example, "yes" gives false.
        return Boolean.parseBoolean(result);
    }

    public void setLong(String key, long value) {
        writeConfig(key, value + "");
    }

    public long getLong(String key, long defaultValue) {
        String result = queryConfig(key);
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        // An unparsable value such as "12a" leaves the default in place.
        long value = defaultValue;
        try {
            value = Long.parseLong(result);
        } catch (Exception e) {

        }
        return value;
    }

    public void setInt(String key, int value) {
        writeConfig(key, value + "");
    }

    public int getInt(String key, int defaultValue) {
        String result = queryConfig(key);
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        int value = defaultValue;
        try {
            value = Integer.parseInt(result);
        } catch (Exception e) {

        }
        return value;
    }

    public static void setLastReportTime(long value) {
        AppConfig.getInstance().setLong("last_report_time", value);
    }

    public static long getLastReportTime() {
        return AppConfig.getInstance().getLong("last_report_time", -1);
    }

    public static boolean isChargingProtectionEnabled() {
        return AppConfig.getInstance().getBoolean("charging_protection_endbled", false);
    }

    @KeepName
    public static boolean getIsPayNoADGoods() {
        // True when any one of three sources says so: the purchase flag, a positive no-ad day
        // count, or the invite-VIP flag in PrefsHelper.
        return AppConfig.getInstance().getBoolean("pay_noad_goods", false) || getNoAdDays() > 0 || PrefsHelper.getInstance(BaseApplication.getInstance()).getBoolean(PrefsHelper.inviteVipUserKey, false);
    }

    public static void setPayNoAd(boolean value) {
        AppConfig.getInstance().setBoolean("pay_noad_goods", value);
    }

    public static void setRateStarConnectInfoUsed(boolean used) {
        AppConfig.getInstance().setBoolean("rate_star_connect_info_used", used);
    }

    public static String getLastConnectedType() {
        return AppConfig.getInstance().getString("last_connected_type", "");
    }

    public static void setLastConnectedType(String lastConnectedType) {
        AppConfig.getInstance().setString("last_connected_type", lastConnectedType);
    }

    public static String getLastConnectedSsid() {
        return AppConfig.getInstance().getString("last_connected_ssid", "");
    }

    public static void setLastConnectedSsid(String lastConnectedSsid) {
        AppConfig.getInstance().setString("last_connected_ssid", lastConnectedSsid);
    }

    public static boolean isBitInterceptEnabled() {
        return AppConfig.getInstance().getBoolean("bit_intercept_enabled", false);
    }

    public static long getAppInstallTime() {
        return AppConfig.getInstance().getLong("app_install_time", 0L);
    }

    public static void setAppInstallTime(long time) {
        AppConfig.getInstance().setLong("app_install_time", time);
    }

    public static void setFiveStar(boolean apply) {
        getInstance().setBoolean("is_five_star", apply);
    }

    public static void setReliveTimes(int times) {
        getInstance().setInt("relive_times", times);
    }

    public static void setInsertAdFirstShowTime(long time) {
        getInstance().setLong("insert_ad_first_show_time", time);
    }

    public static long getInsertAdFirstShowTime() {
        return getInstance().getLong("insert_ad_first_show_time", 0L);
    }

    public static boolean isCnIpEnabled() {
        return AppConfig.getInstance().getBoolean("cn_ip_enable", true);
    }

    public static boolean isCnLangEnabled() {
        return AppConfig.getInstance().getBoolean("cn_lang_enable", false);
    }

    public static void incrementVpnConnectedTimes() {
        // Reads the current count and writes it back plus one. Starting from the default 0, the
        // first call stores "1".
        getInstance().setLong("vpn_connected_times", getVpnConnectedTimes() + 1);
    }

    public static long getVpnConnectedTimes() {
        return getInstance().getLong("vpn_connected_times", 0L);
    }

    public static boolean isGuideShowedF7() {
        return getInstance().getBoolean("is_guide_showed_f7", false);
    }

    public static long getFirstInstall() {
        return getInstance().getLong("first_install", 0);
    }

    public static void setFirstInstall(long time) {
        getInstance().setLong("first_install", time);
    }

    public static void setPrivacyPolicyAccepted(boolean accepted) {
        getInstance().setBoolean("is_privacy_policy", accepted);
    }

    public static boolean isPrivacyPolicyAccepted() {
        return getInstance().getBoolean("is_privacy_policy", false);
    }

    public static String getInviteCode() {
        return getInstance().getString("invite_code", "");
    }

    public static int getNoAdDays() {
        return getInstance().getInt("no_ad_days", 0);
    }

    public static int getInviteCount() {
        return getInstance().getInt("invite_count", 0);
    }

    public static boolean isInvitee() {
        return getInstance().getBoolean("is_invitee", false);
    }

    public static String getHiId() {
        return getInstance().getString("hi_id", "");
    }

    public static String getInviteUrl() {
        return getInstance().getString("invite_url", "https://goo.gl/gdBKce");
    }

    public static Purchase getVipPurchaseInfo(){
        String purchaseString = getInstance().getString("vip_purchase_info","");
        // An empty string makes Gson return null, and malformed JSON throws and is caught, so both
        // cases return null.
        try{
            return  new Gson().fromJson(purchaseString,Purchase.class);
        }catch (Exception e){
        }
        return  null;
    }


    public static void setVipPurchaseInfo(Purchase mPurchase) {
        // The whole Purchase is stored as a JSON string under one key and read back by
        // getVipPurchaseInfo.
        String purchaseString = new Gson().toJson(mPurchase);
        getInstance().setString("vip_purchase_info",purchaseString);
    }

    public static boolean isShuntFunctionRealized() {
        return getInstance().getBoolean("shunt_function_realized",false);
    }

    public static void markShuntFunctionRealized() {
        getInstance().setBoolean("shunt_function_realized",true);
    }
}
