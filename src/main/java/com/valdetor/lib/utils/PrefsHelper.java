/*
 * Wraps the app's default SharedPreferences behind typed getters and setters and publishes the key
 * names other code stores under. One shared instance is created from the first context passed to
 * getInstance. Every setter writes with commit(), which blocks until the value is on disk. Several
 * key names are produced at class load by CompressedStringDecoder before any key is read.
 */
package com.valdetor.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    public static String firstDecodedKey = "";
    public static String secondDecodedKey = "";
    public static String configExpiryKey = "";
    public static String vipUserKey = "VIP_USER";
    public static String inviteVipUserKey = "INVITE_VIP_USER";
    public static String plainKey = "";
    public static String currentRegionKey = "current_retion_new";
    public static String fastestRegionKey = "clikc_fastest_region";
    public static String byPassPkgKey = "byPassPkg";
    public static String googlePlayOrderIdKey = "google_play_order_id";
    public static String updateForcedKey = "update_forced";
    public static String updateVersionCodeKey = "update_version_code";
    public static String forbiddenPackageNamesKey = "forbidden_package_names";
    public static String discountSku1Key = "discount_sku1";
    public static String discountSku2Key = "discount_sku2";
    public static String limitTimeSuffix = "_limit_time";
    public static String videoAdConfigKey = "video_ad_config";
    public static String connectAdConfigKey = "connect_ad_config";
    public static String vipTokenKey = "vip_token";
    public static String vipProductIdKey = "vip_product_id";
    public static String KEY_PURCHASE_SIGNATURE = "purchase_signature";
    // The older screens' region choice: a country code, or "default" for the fastest server.
    public static String KEY_REGION = "region";
    // The region of the server the older screens connected to (country code, ":" and the node).
    public static String KEY_REAL_REGION = "real_region";
    public static String thirdDecodedKey = "";
    public static String fourthDecodedKey = "";

    /**
     * Created lazily under the class lock and kept for the process; contexts passed to later
     * getInstance calls are ignored.
     */
    private static PrefsHelper instance;
    private SharedPreferences preferences;

    public static synchronized PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }

        return instance;
    }

    static {
        // Runs once at class load, before getInstance or any key is used, so these fields hold
        // decoded names from then on.
        firstDecodedKey = CompressedStringDecoder.decodeString(firstDecodedKey);
        secondDecodedKey = CompressedStringDecoder.decodeString(secondDecodedKey);
        configExpiryKey = CompressedStringDecoder.decodeString(configExpiryKey);
        thirdDecodedKey = CompressedStringDecoder.decodeString(thirdDecodedKey);
        fourthDecodedKey = CompressedStringDecoder.decodeString(fourthDecodedKey);
    }

    /**
     * Public, so extra instances can exist, but each reads the same default preferences file.
     */
    public PrefsHelper(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * The value is unboxed, so a null Boolean throws here, as does a null default in getBoolean.
     */
    public void setBoolean(String key, Boolean value) {
        preferences.edit().putBoolean(key, value.booleanValue()).commit();
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    /**
     * Reads through the same preferences; a key stored with another type makes SharedPreferences
     * throw ClassCastException.
     */
    public long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }


    /**
     * Stored under a key produced by the decoder at class load; an unset expiry reads as 0.
     */
    public void setConfigExpiry(long config) {
        this.setLong(configExpiryKey, config);
    }

    public long getConfigExpiry() {
        return this.getLong(configExpiryKey, 0);
    }

    /**
     * Stored under a fixed literal key, unlike the expiry; reads as 0 when never set.
     */
    public void setServerConfigValidity(long validity) {
        this.setLong("server_config_validity", validity);
    }

    public long getServerConfigValidity() {
        return this.getLong("server_config_validity", 0);
    }
}
