/*
 * Static checks and requests for the usage-stats app op and the overlay permission. hasUsageStats
 * reads the op's current mode for this app. waitForOpGranted registers an AppOpsManager listener
 * that reopens a given activity once the op becomes allowed. The overlay pair either reads the
 * system setting or opens the system screen for this package.
 */
package com.zalvilor.vpn.protector.image;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.zalvilor.commonlibrary.util.Logger;

import java.lang.reflect.Field;

public class PermissionHelper {
    // Models on which the high-power location op is checked instead of usage stats.
    public static final String[] ignoredModels = new String[]{
            "",
            "",
            "",
    };



    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasUsageStats(Context context) {
        // Before Lollipop the usage-stats op is reported as granted without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        String op = AppOpsManager.OPSTR_GET_USAGE_STATS;
        // A model listed in ignoredModels has its high-power location op checked instead, and the
        // first match ends the loop.
        for (String ignore : ignoredModels) {
            if (ignore.equals(Build.MODEL)) {
                op = AppOpsManager.OPSTR_MONITOR_HIGH_POWER_LOCATION;
                break;
            }
        }
        int mode = AppOpsManager.MODE_ALLOWED;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mode = appOpsManager.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
        }
        // Any other mode, including the default mode, counts as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void waitForOpGranted(final Context context, final String op, final Class targetActivity) {
        final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // The listener survives unrelated op changes and unregisters itself only once the watched
        // op is allowed.
        appOps.startWatchingMode(op, context.getPackageName(), new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String changedOp, String packageName) {
                    // 0 is AppOpsManager.MODE_ALLOWED. The check reads the requested op, not
                    // changedOp.
                    if(appOps.checkOpNoThrow(op, android.os.Process.myUid(), context.getPackageName()) == 0) {
                        appOps.stopWatchingMode(this);
                        Intent intent = new Intent(context, targetActivity);
                        intent.putExtra("permission_granted", 1);
                        // CLEAR_TOP brings an existing instance of targetActivity forward and
                        // removes activities above it. The extra tells it the return followed a
                        // grant.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
            }
        });

    }

    /**
     * 检查悬浮窗权限是否授权。
     */
    public static boolean canDrawOverlays(Context context) {
        // From API 23 the overlay permission is a user setting. Earlier versions report it as
        // granted.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }

    }

    /**
     * 跳转进悬浮窗授权页面
     */
    public static void requestOverlayPermission(Context mContext) {
        try {

            // The action name is read from Settings by reflection. Any failure, such as a missing
            // field or no activity for the intent, is only logged.
            Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
            String str = field.get(null).toString();
            Intent intent = new Intent(str);
            // NEW_TASK allows a non-activity context to start the screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package URI opens the settings page for this app rather than the full list.
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            mContext.startActivity(intent);
        } catch (Exception e) {
            Logger.logDebugWithTag("", "applyCommonPermission:   " + e.getMessage());
        }

    }
}
