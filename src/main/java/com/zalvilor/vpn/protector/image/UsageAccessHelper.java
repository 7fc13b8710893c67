/*
 * Leads the user to grant usage access. It opens the system Usage Access settings screen, shows an
 * OverlayWindow over it, and registers a PermissionHelper watcher that brings the calling activity
 * back once the usage-stats op is allowed. The window is held in a field, so showing and hiding
 * must go through the same helper instance.
 */
package com.zalvilor.vpn.protector.image;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zalvilor.vpn.protector.view.OverlayWindow;

public class UsageAccessHelper {

    private OverlayWindow overlayWindow;
    public void requestUsageAccess(Activity activity){
        openUsageAccessSettings(activity);
        // The watcher is registered even when opening the settings screen threw.
        PermissionHelper.waitForOpGranted(activity, AppOpsManager.OPSTR_GET_USAGE_STATS, activity.getClass());
    }

    public void openUsageAccessSettings(Activity activity) {
        try {
            Intent intent = new Intent("/");
            // The screen is targeted by explicit component. If the device lacks that class, the
            // exception is printed and showOverlay is skipped.
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.setComponent(cn);
            intent.setAction("android.intent.action.VIEW");
            // The calling activity's onActivityResult receives request code 3.
            // overridePendingTransition(0,0) suppresses the switch animation.
            activity.startActivityForResult(intent, 3);
            activity.overridePendingTransition(0,0);
            showOverlay(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOverlay(Context context){
        if (overlayWindow == null) {
            // Built on the application context, so the window is not tied to the requesting
            // activity.
            overlayWindow = new OverlayWindow(context.getApplicationContext());
        }
        boolean shown = overlayWindow.isShowing();
        if (!shown) {
            overlayWindow.show();
        }
    }

    public void hideOverlay(){
        if (overlayWindow != null) {
            overlayWindow.dismiss();
            // Clearing the field makes the next showOverlay build a fresh window.
            overlayWindow = null;
        }
    }

    /**
     * Drops the guide of a pending request, e.g. when the user leaves with the Home key.
     */
    public void cancel() {
        hideOverlay();
    }
}
