/*
 * Tracks whether the app is in the foreground by counting started minus stopped activities, and
 * acts on the two edges of that count. On the first start it tells BackHandler the app came
 * forward; when that first activity is a home screen, it also logs a Firebase event, raises a
 * static flag and may reset the daily interstitial ad counters. On the last stop it tells
 * BackHandler the app went back and updates the static flags.
 */
package com.free.vpn.proxy.shortcut.receiver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.free.vpn.proxy.shortcut.BackHandler;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.utils.AppConfig;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.commonlibrary.util.FirebaseReporter;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final String tag = this.getClass().getName();
    /**
     * Started minus stopped activities; zero or less means nothing is visible, so the next start
     * is a return to the foreground.
     */
    private int activityCount;
    /**
     * True only when the activity whose stop sent the app to the background was the Google Mobile
     * Ads activity; it is only used in log lines here.
     */
    private boolean insertAdShowing;

    /**
     * Set only when the app comes to the foreground through a home screen (VpnMainActivity, or the
     * older MainActivity); cleared when the last
     * activity stops.
     */
    public static boolean mainActivityInForeground;

    /**
     * Set when the app goes to the background, so it holds when the app comes back; the older
     * home screen clears it once it has resumed.
     */
    public static boolean returnedFromBackground;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.logDebugWithTag(tag, "onActivityStarted:  === " + activity.getClass().getName() + " ----- countActivity: == " + activityCount + " --- isInsertAdShowing: = " + insertAdShowing);

        // Compared by class name string, so renaming or moving either home screen class stops this
        // branch from running.
        if (activityCount <= 0 && ("com.free.vpn.proxy.shortcut.activities.VpnMainActivity".equals(activity.getClass().getName())
                || "com.free.vpn.proxy.shortcut.MainActivity".equals(activity.getClass().getName()))) {
            FirebaseReporter.getInstance(BaseApplication.getInstance()).logSimpleEvent("Background_show_all");
            mainActivityInForeground = true;
            checkAdRequestTime();
        }
        if (activityCount <= 0) {
            BackHandler.Companion.getINSTANCE().onAppToForeground(activity);
        }
        // Incremented after the checks so they see the count as it was before this start.
        activityCount++;

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        if (activityCount <= 0) {
            BackHandler.Companion.getINSTANCE().onAppToBackground();
            returnedFromBackground = true;
            mainActivityInForeground = false;
            insertAdShowing = false;
            if("com.google.android.gms.ads.AdActivity".equals(activity.getClass().getName())) {
                insertAdShowing = true;
            }
        }
        Logger.logDebugWithTag(tag, "onActivityStopped:  === " + activity.getClass().getName() + " ----- countActivity: == " + activityCount+ " --- isInsertAdShowing: = " + insertAdShowing);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void checkAdRequestTime() {
        resetAdRequestTimeIfExpired();
    }

    private void resetAdRequestTimeIfExpired() {
        long insertScreenADRequestTime = AppConfig.getInsertAdFirstShowTime();
        Logger.logDebugWithTag(tag, "insertScreenADRequestTime:  === " + "取到的保存的时间： "+ insertScreenADRequestTime + "  ---- 当前时间：" + System.currentTimeMillis() +" ---- 保存后的时间：" + AppConfig.getInsertAdFirstShowTime());
        // Resets only when more than 24 hours (86,400,000 ms) have passed since the stored time; a
        // time stored 25 hours ago gives 90,000,000 ms and clears the relive count, while 23 hours
        // keeps it.
        if (System.currentTimeMillis() - AppConfig.getInsertAdFirstShowTime() > 24 * 60 * 60 * 1000) {
            AppConfig.setInsertAdFirstShowTime(System.currentTimeMillis());
            AppConfig.setReliveTimes(0);
            Logger.logDebugWithTag(tag, "insertScreenADRequestTime:  超过24小时 重置");
        }
    }
}
