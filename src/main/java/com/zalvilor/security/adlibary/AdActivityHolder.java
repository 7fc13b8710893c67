package com.zalvilor.security.adlibary;

import android.app.Activity;

/**
 * Holds the activity of the home screen while it lives, for ad code that needs an activity.
 */
public class AdActivityHolder {
    private static final AdActivityHolder instance = new AdActivityHolder();

    public Activity activity;

    public static AdActivityHolder getInstance() {
        return instance;
    }

    public void release() {
        activity = null;
    }
}
