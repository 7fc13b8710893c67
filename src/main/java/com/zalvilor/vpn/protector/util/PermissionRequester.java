package com.zalvilor.vpn.protector.util;

import android.app.Activity;

import com.zalvilor.vpn.protector.image.UsageAccessHelper;

/**
 * Asks for the usage access the protector needs, under the names the app list calls.
 */
public class PermissionRequester extends UsageAccessHelper {

    public void request(Activity activity) {
        requestUsageAccess(activity);
    }

    public void release() {
        cancel();
    }
}
