/*
 * Lazily created singleton wrapping FirebaseAnalytics, plus a static bundle of global parameters.
 * That bundle is merged into dns_leak events and into any event whose name ends in _vip.
 * setGlobalParams replaces its contents, and getGlobalParams creates it on first use. Feedback
 * events and all other events are sent with their bundle unchanged.
 */
package com.zalvilor.commonlibrary.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseReporter {
    private static FirebaseReporter instance = null;

    private Context appContext = null;
    private FirebaseAnalytics analytics = null;

    private static Bundle globalBundle;

    private FirebaseReporter(Context context) {
        appContext = context.getApplicationContext();
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static FirebaseReporter getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseReporter(context.getApplicationContext());
        }

        return instance;
    }

    public void logFeedback(Bundle bundle) {
        analytics.logEvent("feedback", bundle);
    }

    public void logDnsLeak(Bundle bundle) {
        mergeGlobalParams(bundle);
        analytics.logEvent("dns_leak", bundle);
    }

    public void logEvent(String eventName, Bundle params) {
        // Merging changes the caller's bundle; with a null bundle, the shared global bundle itself
        // is passed to Firebase.
        if (eventName.endsWith("_vip")) {   //如果是Pro事件，则增加公有参数项
            if (params == null) {
                params = getGlobalParams();
            } else {
                mergeGlobalParams(params);
            }
        }

        Logger.logDebugWithTag("Firebase", " EventID = [ " + eventName + " ] " + params);
        analytics.logEvent(eventName, params);
    }

    public void logSimpleEvent(String eventName) {
        logEvent(eventName, null);
    }

    private void mergeGlobalParams(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Global keys overwrite keys of the same name that are already in the bundle.
        bundle.putAll(getGlobalParams());
    }

    public Bundle getGlobalParams() {
        if (globalBundle == null) {
            globalBundle = new Bundle();
        }
        return globalBundle;
    }

    public void setGlobalParams(Bundle params) {
        if (params == null) {
            return;
        }
        // A null argument leaves the current globals unchanged, while an empty bundle clears them.
        getGlobalParams().clear();
        getGlobalParams().putAll(params);
    }
}
