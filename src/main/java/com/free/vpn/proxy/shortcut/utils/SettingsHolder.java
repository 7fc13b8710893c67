package com.free.vpn.proxy.shortcut.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.free.vpn.proxy.shortcut.base.BaseApplication;

/**
 * The fake location's state while the app runs: whether a location is being mocked and for which
 * country of the list.
 */
public class SettingsHolder {
    private static final SettingsHolder instance = new SettingsHolder();

    public boolean isMocking;
    public int countryIndex = -1;

    public static SettingsHolder getInstance() {
        return instance;
    }

    /**
     * What mocking a location still needs: 1 nothing, 2 this app chosen as the mock location
     * app, 3 the location permission, 4 the developer options turned on (where that app is
     * chosen).
     */
    public int getPermissionState() {
        Context context = BaseApplication.getInstance();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return 3;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 0) {
            return 4;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), context.getPackageName())
                    != AppOpsManager.MODE_ALLOWED) {
                return 2;
            }
        }
        return 1;
    }
}
