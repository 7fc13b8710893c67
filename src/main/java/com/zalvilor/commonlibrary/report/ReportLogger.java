/*
 * Writes event and message lines to logcat under the tag ReportAgent, but only when the
 * application is flagged debuggable; otherwise both methods do nothing.
 */
package com.zalvilor.commonlibrary.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志打印工具
 */

public class ReportLogger {

    private Context context;

    public ReportLogger(Context context) {
        this.context = context;
    }

    public void logEvent(String eventName, String params) {
        if (isDebugBuild()) {
            Log.i("ReportAgent", "event : " + eventName + "   ;params :" + params);
        }
    }

    public void logMessage(String message) {
        if (isDebugBuild()) {
            Log.i("ReportAgent", message);
        }
    }

    /**
     * Reads the flag from the stored context on every call, so the context must not be null.
     */
    private boolean isDebugBuild() {
        return (0 != (context.getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
