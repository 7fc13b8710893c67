/*
 * Reports whether the app is built as debuggable. It returns false, and logs through Logger, if
 * reading the application info throws, for example when the context is null.
 */
package com.zalvilor.commonlibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtils {

    private static final String TAG = "a";

    public static boolean isAppInDebug(Context context) {
        boolean isDebug = false;
        try {
            isDebug = (0 != (context.getApplicationInfo().flags &
                    ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            Logger.logErrorWithTag(TAG, "isAppInDebug failed :" + e.getMessage());
        }
        return isDebug;
    }
}
