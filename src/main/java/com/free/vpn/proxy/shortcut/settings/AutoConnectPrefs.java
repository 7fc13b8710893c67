package com.free.vpn.proxy.shortcut.settings;

import android.content.SharedPreferences;

import com.free.vpn.proxy.shortcut.utils.SharedPrefsUtil;

/**
 * The older home screen's connect switches.
 */
public class AutoConnectPrefs {
    public static final String KEY_AUTO_CONNECT = "auto_connect";

    /**
     * Whether the home screen connects by itself when it opens; off until set.
     */
    public static boolean isAutoConnectEnabled(SharedPreferences preferences) {
        return preferences.getBoolean(KEY_AUTO_CONNECT, false);
    }

    /**
     * False while the VPN service is switched off for this user (SharedPrefsUtil's disable flag).
     */
    public static boolean isServiceEnabled() {
        return !SharedPrefsUtil.getIsDisableEnabled();
    }
}
