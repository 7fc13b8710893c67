package com.free.vpn.proxy.shortcut.utils;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * A value of the app's remote config, null when it has none.
 */
public class RemoteConfig {

    public static String getString(String key) {
        String value = FirebaseRemoteConfig.getInstance().getString(key);
        return TextUtils.isEmpty(value) ? null : value;
    }
}
