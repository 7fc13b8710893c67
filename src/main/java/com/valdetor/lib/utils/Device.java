package com.valdetor.lib.utils;

import android.content.Context;

/** Hashes a string for the device id and the config request's hash header. */
public class Device {
    public static String hash(Context context, String value) {
        return NetworkUtils.digestString(value);
    }
}
