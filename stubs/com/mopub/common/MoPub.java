// Stand-in for the MoPub SDK's entry point (com.mopub.common.MoPub): SDK start-up, activity
// lifecycle hooks, and the test switch that makes every MoPub load fail with no fill.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

    private static volatile boolean noFill;

    /** A test's own setting: while true, every MoPub load (native, interstitial, banner, rewarded) reports no fill. */
    public static void setNoFillForTesting(boolean noFill) {
        MoPub.noFill = noFill;
    }

    public static boolean isNoFillForTesting() {
        return noFill;
    }

    /** Starts the SDK; the listener, when given, hears about it later on the main looper. */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
        }
    }

    // The stand-in keeps no per-activity state, so the lifecycle hooks have nothing to do.
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** Returns true when the SDK consumed the back press; no ad screen of the stand-in ever does. */
    public static boolean onBackPressed(Activity activity) {
        return false;
    }
}
