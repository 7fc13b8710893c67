/*
 * Puts a full-screen translucent PermissionGuideView into the WindowManager so it floats over
 * other apps, and takes it out again. The view gets a reference back to this window; dismiss tells
 * it the guide ended before removing it, and isShowing only reports whether a view is held.
 */
package com.zalvilor.vpn.protector.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalvilor.vpn.protector.image.PermissionHelper;

/**
 * Shows the permission guide in a window over the system settings screen.
 */
public class OverlayWindow {

    private final Context context;
    private final WindowManager windowManager;
    private PermissionGuideView guideView;

    public OverlayWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public boolean isShowing() {
        return guideView != null;
    }

    /**
     * Needs the overlay permission; without it nothing is shown.
     */
    public void show() {
        if (!PermissionHelper.canDrawOverlays(context)) {
            return;
        }
        guideView = new PermissionGuideView(context);
        guideView.setPermitWindow(this);
        // TYPE_APPLICATION_OVERLAY is the overlay type from Android 8.0 on; earlier versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                type, 0, PixelFormat.TRANSLUCENT);
        windowManager.addView(guideView, params);
        // The view is hidden first and then animated in, once it is attached.
        guideView.hide();
        guideView.playShowAnimation();
    }

    public void dismiss() {
        // With no guide showing this has no effect.
        if (guideView != null) {
            guideView.onGuideDismissed();
            windowManager.removeView(guideView);
            guideView = null;
        }
    }
}
