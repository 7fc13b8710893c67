package com.zalvilor.security.adlibary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs AdManager's check on the main looper: schedule(delay) replaces a check still pending. As the
 * Application's lifecycle callbacks it keeps AdManager.mActivity at the resumed activity (the
 * interstitial pool is built from it) and checks the pools again 5 s after an activity resumes.
 */
final class AdTaskScheduler implements Application.ActivityLifecycleCallbacks {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CheckAdTask checkAdTask;

    AdTaskScheduler(CheckAdTask checkAdTask) {
        this.checkAdTask = checkAdTask;
    }

    void schedule(long delay) {
        handler.removeCallbacks(checkAdTask);
        handler.postDelayed(checkAdTask, delay);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        checkAdTask.manager.mActivity = activity;
        schedule(5000L);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (checkAdTask.manager.mActivity == activity) {
            checkAdTask.manager.mActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
