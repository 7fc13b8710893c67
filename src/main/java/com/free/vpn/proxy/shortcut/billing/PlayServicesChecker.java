package com.free.vpn.proxy.shortcut.billing;

import android.content.pm.PackageManager;

import com.zalvilor.commonlibrary.AppContext;

/**
 * Whether Google Play services, which purchases need, are installed on the device.
 */
public class PlayServicesChecker {

    public static boolean isPlayServicesAvailable() {
        try {
            AppContext.getApplication().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
