/*
 * init copies the app's version, Android ID, language, SDK level, brand, model, SIM country and
 * installer into public static fields, and keeps the context that getNetworkType hands to
 * NetworkUtils. Until init runs, the strings stay empty and the numbers zero.
 */
package com.zalvilor.commonlibrary.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.valdetor.lib.utils.NetworkUtils;

import java.util.Locale;

/**
 * Device and build values sent with every report; filled once when the app starts.
 */
public class Constants {
    public static final String PLATFORM = "android";
    public static int VERSION_CODE;
    public static String version = "";
    public static int buildNumber;
    public static String androidId = "";
    public static String lang = "";
    public static int osVersion;
    public static String brand = "";
    public static String model = "";
    public static String simCountry = "";
    public static String logInstaller = "";
    private static Context context;

    public static void init(Context app) {
        // Only the application context is kept, so this static field never holds on to a passed
        // activity.
        context = app.getApplicationContext();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            VERSION_CODE = info.versionCode;
            buildNumber = info.versionCode;
            version = info.versionName;
        } catch (Exception e) {
            // On failure the version fields keep their earlier values, 0 and empty on a first
            // call, and init goes on.
            Logger.logError("no package info: " + e.getMessage());
        }
        // Appending an empty string turns a null ID into the text "null"; the installer line does
        // the same.
        androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
        lang = Locale.getDefault().getLanguage();
        osVersion = Build.VERSION.SDK_INT;
        brand = Build.BRAND;
        model = Build.MODEL;
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        simCountry = tm == null ? "" : tm.getSimCountryIso();
        logInstaller = app.getPackageManager().getInstallerPackageName(app.getPackageName()) + "";
    }

    public static String getNetworkType() {
        return context == null ? "" : NetworkUtils.getNetworkType(context);
    }
}
