/*
 * Static logcat helpers that all write under the single tag snapvpn. Each returns the Log call's
 * result, or -1 when the enabled switch is off. Every message includes the calling code's class,
 * method, file and line, read from a fresh stack trace. The optional tag argument does not become
 * the logcat tag; it is placed as a bracketed prefix inside the message.
 */
package com.zalvilor.commonlibrary.util;

import android.util.Log;

public class Logger {

    public static final String LOG_TAG = "snapvpn";
    public static boolean enabled = true;

    public static int logError(String message) {
        if (enabled) { // 避免不必要的字符串拼接运算
            return Log.e(LOG_TAG, buildMessage(null, message));
        } else {
            return -1;
        }
    }

    public static int logDebug(String message) {
        if (enabled) {
            return Log.d(LOG_TAG, buildMessage(null, message));
        } else {
            return -1;
        }
    }

    public static int logWarn(String message) {
        if (enabled) {
            return Log.w(LOG_TAG, buildMessage(null, message));
        } else {
            return -1;
        }
    }

    public static int logInfo(String TAG, String message) {
        if (enabled) {
            return Log.i(LOG_TAG, buildMessage(TAG, message));
        } else {
            return -1;
        }
    }

    public static int logErrorWithTag(String TAG, String message) {
        if (enabled) { // 避免不必要的字符串拼接运算
            return Log.e(LOG_TAG, buildMessage(TAG, message));
        } else {
            return -1;
        }
    }

    public static int logDebugWithTag(String TAG, String message) {
        if (enabled) {
            return Log.d(LOG_TAG, buildMessage(TAG, message));
        } else {
            return -1;
        }
    }

    public static int logWarnWithTag(String TAG, String message) {
        if (enabled) {
            return Log.w(LOG_TAG, buildMessage(TAG, message));
        } else {
            return -1;
        }
    }

    /**
     * Without a tag, the location comes first, followed by a [MESSAGE] marker; with a tag, the
     * location follows the text.
     */
    private static String buildMessage(String TAG, String message) {
        if (TAG == null) {  //方法名
            return callerLocation() + "[MESSAGE] " + message + "\n ";
        } else {
            return "[" + TAG + "] " + message + callerLocation();
        }
    }

    private static String callerLocation() {
        // Index 3 skips callerLocation, buildMessage and the public log method and lands on the
        // code that called Logger; this holds only when the call passes through exactly that
        // chain.
        StackTraceElement myStacks[] = (new Throwable()).getStackTrace();
        // A shorter stack yields an empty location instead of an index error.
        if (myStacks.length <= 3) {
            return "";
        }
        return " at " + myStacks[3].getClassName() + "." + myStacks[3].getMethodName()
                + "(" + myStacks[3].getFileName() + ":" + myStacks[3].getLineNumber() + ")" + "\n";
    }
}
