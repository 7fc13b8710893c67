/*
 * Reads and writes ad settings (on/off flags, ad unit ids and one count) in the app-private
 * SharedPreferences file named "adlibrary". Each setting has a getter that supplies a fallback
 * when its key is absent and a setter that writes one value with commit(). A getter and setter for
 * the same setting must agree on key and value type, since a stored value of another type makes
 * the getter throw ClassCastException. Every caller, whatever Context it passes, sees the same
 * stored values.
 */
package com.zalvilor.security.adlibary;

import android.content.Context;

public class AdlibraryUtils {
    /**
     * These key strings are what is stored on the device; renaming one leaves old values under the
     * old key, so getters fall back to their defaults.
     */
    private static final String AD_FULLSCREEN_ENABLE = "ad_fullscreen_enable";
    private static final String AD_CONNECT_OUT_ENABLED = "ad_connect_out_enabled";
    private static final String AD_RELIVE_ENABLED = "ad_relive_enabled";
    private final static String HOMEPAGE_ID = "homepage_id";
    private final static String COUNTRY_CHOOSE_ID = "country_choose_id";
    private final static String FULLSCREEN_ID = "fullscreen_id";
    private final static String DISCONNECT_ID = "disconnect_id";
    private final static String DIAGNOSIS_ID = "diagnosis_id";
    private final static String CONNECTINFO_ID = "connectinfo_id";
    private final static String RELIVE_ID = "relive_id";
    private final static String APPPROCTOR_ID = "appproctor_id";
    /**
     * This key ends in uppercase ID, and keys are case-sensitive, so lowercasing it would orphan
     * values already stored.
     */
    private final static String CONNECTED_INTERSTITIAL_ID = "connected_interstitial_ID";
    private final static String CONNECTED_INTERSTITIAL_ENABLED = "connected_interstitial_enabled";
    /**
     * The constant name says times but the stored key is singular; the key string, not the
     * constant name, is what must stay stable.
     */
    private final static String INSERT_SCREEN_RELIVE_TIMES = "insert_screen_relive_time";
    private final static String AD_APPPROTECTOR_ENABLED_20180207 = "ad_appprotector_enabled_20180207";
    private final static String BACKUP_NATIVE_ID = "cover_ad_id";
    private final static String BACKUP_NATIVE_ID_ENABLE = "cover_ad_id_enable";

    /**
     * Flags default to true when never set, so a feature is on until a setter turns it off; only
     * the appprotector flag below defaults to false.
     */
    public static boolean getAdFullScreenEnabled(Context context) {
        // Each call asks the Context for the preferences again; Android caches the instance per
        // file name, so repeated lookups reuse it.
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getBoolean(AD_FULLSCREEN_ENABLE, true);
    }

    public static void setAdFullScreenEnabled(Context context, boolean isEnabled) {
        // commit() writes to disk synchronously on the calling thread and returns whether it
        // succeeded; that result is dropped here, as in every setter.
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putBoolean(AD_FULLSCREEN_ENABLE, isEnabled).commit();
    }

    public static boolean getAdConnectOutEnabled(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getBoolean(AD_CONNECT_OUT_ENABLED, true);
    }

    public static void setAdConnectOutEnabled(Context context, boolean isEnabled) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putBoolean(AD_CONNECT_OUT_ENABLED, isEnabled).commit();
    }

    /**
     * Reads the appprotector key, not the connect-out key used by getAdConnectOutEnabled, so the
     * two flags are independent; unset, this one is false.
     */
    public static boolean getAdConnectOutEnabled20180207(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getBoolean(AD_APPPROTECTOR_ENABLED_20180207, false);
    }


    /**
     * Writes the same appprotector key that the suffixed getter reads, leaving the plain
     * connect-out flag untouched.
     */
    public static void setAdConnectOutEnabled20180207(Context context, boolean isEnabled) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putBoolean(AD_APPPROTECTOR_ENABLED_20180207, isEnabled).commit();
    }


    public static boolean getAdReliveEnabled(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getBoolean(AD_RELIVE_ENABLED, true);
    }

    public static void setAdReliveEnabled(Context context, boolean isEnabled) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putBoolean(AD_RELIVE_ENABLED, isEnabled).commit();
    }


    /**
     * Unset ids fall back to a placeholder string named after the slot, not to null or an empty
     * string.
     */
    public static String getHomepageId(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getString(HOMEPAGE_ID, "YOUR_HOMEPAGE_AD_ID");
    }

    public static void setHomepageId(Context context, String mHomepageId) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putString(HOMEPAGE_ID, mHomepageId).commit();
    }



    public static  String getCountryChooseId(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getString(COUNTRY_CHOOSE_ID, "YOUR_COUNTRY_CHOOSE_AD_ID");
    }

    public static void setCountryChooseId(Context context, String mCountryChooseId) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putString(COUNTRY_CHOOSE_ID, mCountryChooseId).commit();
    }

    public static String getFullscreenId(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getString(FULLSCREEN_ID, "YOUR_FULLSCREEN_AD_ID");
    }

    public static void setFullscreenId(Context context, String mFullscreenId) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putString(FULLSCREEN_ID, mFullscreenId).commit();
    }

    public static String getDisconnectId(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getString(DISCONNECT_ID, "YOUR_DISCONNECT_AD_ID");
    }

    public static void setDisconnectId(Context context, String mDisconnectId) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putString(DISCONNECT_ID, mDisconnectId).commit();
    }


    public static String getDiagnosisId(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getString(DIAGNOSIS_ID, "YOUR_DIAGNOSIS_AD_ID");
    }

    public static void setDiagnosisId(Context context, String mDiagnosisId) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putString(DIAGNOSIS_ID, mDiagnosisId).commit();
    }

    public static String getConnectinfoId(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getString(CONNECTINFO_ID, "YOUR_CONNECTINFO_AD_ID");
    }

    public static void setConnectinfoId(Context context, String mConnectinfoId) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putString(CONNECTINFO_ID, mConnectinfoId).commit();
    }


    public static String getReliveId(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getString(RELIVE_ID, "YOUR_RELIVE_AD_ID");
    }

    public static void setReliveId(Context context, String mReliveId) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putString(RELIVE_ID, mReliveId).commit();
    }

    public static String getAppproctorId(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getString(APPPROCTOR_ID, "YOUR_APPPROCTOR_AD_ID");
    }

    public static void setAppproctorId(Context context, String mAppproctorId) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putString(APPPROCTOR_ID, mAppproctorId).commit();
    }

    /**
     * Reads the uppercase-ID key defined above; the setter below writes the same key.
     */
    public static String getConnectedInterstitialId(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getString(CONNECTED_INTERSTITIAL_ID, "YOUR_CONNECTED_INTERSTITIAL_AD_ID");
    }

    public static void setConnectedInterstitialId(Context context, String mConnectedInterstitialId) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putString(CONNECTED_INTERSTITIAL_ID, mConnectedInterstitialId).commit();
    }

    /**
     * Defaults to true, so the connected interstitial stays on until false is stored.
     */
    public static boolean getAdConnectedInterstitialEnabled(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getBoolean(CONNECTED_INTERSTITIAL_ENABLED, true);
    }

    public static void setAdConnectedInterstitialEnabled(Context context, boolean isEnabled) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putBoolean(CONNECTED_INTERSTITIAL_ENABLED, isEnabled).commit();
    }


    /**
     * The backup native id lives under the cover ad key and pairs with the separate enable flag
     * below, which defaults to true.
     */
    public static String getAdBackupId20180208(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getString(BACKUP_NATIVE_ID, "YOUR_BACKUP_NATIVE_AD_ID");
    }

    /**
     * The parameter name aside, the value is stored as the backup native id.
     */
    public static void setAdBackupId20180208(Context context, String mConnectedInterstitialId) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putString(BACKUP_NATIVE_ID, mConnectedInterstitialId).commit();
    }

    /**
     * Returns true until false is stored through the matching setter.
     */
    public static boolean getAdBackupId20180208Enable(Context context) {

        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getBoolean(BACKUP_NATIVE_ID_ENABLE, true);
    }

    public static void setAdBackupId20180208Enable(Context context, boolean isEnabled) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putBoolean(BACKUP_NATIVE_ID_ENABLE, isEnabled).commit();
    }


    /**
     * Stored with putInt, so this key must only ever be read with getInt.
     */
    public static void setInsertScreenReliveTimes(Context context, int times) {
        context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).edit().putInt(INSERT_SCREEN_RELIVE_TIMES, times).commit();
    }

    /**
     * An unset count reads as 100 rather than 0.
     */
    public static int getInsertScreenReliveTimes(Context context) {
        return context.getSharedPreferences("adlibrary", Context.MODE_PRIVATE).getInt(INSERT_SCREEN_RELIVE_TIMES, 100);
    }
}
