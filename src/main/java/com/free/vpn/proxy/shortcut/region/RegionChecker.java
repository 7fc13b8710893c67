/*
 * Decides from the reported country and the device locale whether auto-connect may run, and reads
 * the stored auto-connect preference.
 */
package com.free.vpn.proxy.shortcut.region;

import android.content.SharedPreferences;
import android.os.Build;

import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.utils.AppConfig;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.commonlibrary.util.FirebaseReporter;

public class RegionChecker {
    private static final String TAG = "a";

    public static boolean isAutoConnect(SharedPreferences sharedPref) {
        return sharedPref.getBoolean("auto_connect", false);
    }

    /**
     * Only a Chinese IP can block: false when CN IP is disabled, or when it is enabled, the locale
     * is Chinese and CN language is disabled; all other cases return true.
     */
    public static boolean isAutoConnectAllowed() {
        if (isCnIp()) {
            if(!AppConfig.isCnIpEnabled()) {
                return false;
            } else if(isCnLanguage()) {
                if(!AppConfig.isCnLangEnabled()) {
                    return false;
                }
            }
        } else {
            Logger.logDebugWithTag(TAG, "不是中国IP: ");
        }
        return true;
    }

    public static boolean isCnIp() {
        String country = FirebaseReporter.getInstance(BaseApplication.getInstance()).getGlobalParams().getString("country");
        Logger.logDebugWithTag(TAG, "isCnIp: " + country);
        // Substring match on the upper-cased value, so any country string containing CN counts; a
        // null value counts as not Chinese.
        if (country != null && country.toUpperCase().contains("CN")) {
            return true;
        }
        return false;
    }

    public static boolean isCnLanguage() {
        String country;
        // From Android N the first entry of the locale list is used, before that the single legacy
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            country = BaseApplication.getInstance().getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            country = BaseApplication.getInstance().getResources().getConfiguration().locale.getCountry();
        }
        Logger.logDebugWithTag(TAG, "isCnLang: " + country);
        if (country.toUpperCase().contains("CN")) {
            return true;
        } else {
            return false;
        }
    }
}
