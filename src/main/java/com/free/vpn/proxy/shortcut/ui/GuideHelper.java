package com.free.vpn.proxy.shortcut.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.free.vpn.proxy.shortcut.service.PrivacyService;
import com.free.vpn.proxy.shortcut.service.protector.ProtectorController;
import com.free.vpn.proxy.shortcut.service.protector.ProtectorHolder;
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.vpn.protector.image.PermissionHelper;
import com.zalvilor.vpn.protector.image.ProtectorPrefs;

/**
 * Joins the quick protector grid to the protector: the protector runs while the grid is used, and
 * an app launched from the grid is checked as soon as it is in front.
 */
public class GuideHelper {
    /**
     * Time the launched app takes to come to the front.
     */
    private static final long LAUNCH_DELAY = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            ProtectorController controller = ProtectorHolder.getInstance().controller;
            if (controller != null) {
                controller.checkNow();
            }
        }
    };

    public void start() {
        Context context = AppContext.getContext();
        if (ProtectorPrefs.isProtectorEnabled(context) && PermissionHelper.hasUsageStats(context)) {
            PrivacyService.start(context);
        }
    }

    public void onAppLaunched() {
        handler.postDelayed(checkTask, LAUNCH_DELAY);
    }

    public void release() {
        handler.removeCallbacks(checkTask);
    }
}
