package com.zalvilor.vpn.protector.util;

import android.content.Context;

import com.zalvilor.vpn.protector.image.ScreenMetrics;
import com.zalvilor.vpn.protector.search.AppListManager;

/**
 * Sets up what the protector screens share: the screen sizes and the installed-app scan.
 */
public class AppInitializer {

    public static void initialize(Context context) {
        ScreenMetrics.init(context);
        AppListManager.getInstance(context);
    }
}
