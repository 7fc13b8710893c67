/*
 * Reports the auto-connect and charging-protection settings to Firebase as a setting event every
 * 12 hours on a single background thread. The first run is timed from the last report time stored
 * in AppConfig. The instance is created lazily through a holder class.
 */
package com.free.vpn.proxy.shortcut.sync;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.region.RegionChecker;
import com.free.vpn.proxy.shortcut.utils.AppConfig;
import com.zalvilor.commonlibrary.util.FirebaseReporter;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SettingsSyncManager {
    private ScheduledThreadPoolExecutor executor;

    private SettingsSyncManager() {
        executor = new ScheduledThreadPoolExecutor(1);
    }

    public static SettingsSyncManager getInstance() {
        return SettingsSyncManager.InstanceHolder.INSTANCE;
    }

    /**
     * 每 12 小时上报一次设置状态
     */
    public void scheduleSync() {
        long lastReportDays = AppConfig.getLastReportTime();
        long diff = System.currentTimeMillis() - lastReportDays;
        // A negative stored time, or one at least 12 hours (43,200,000 ms) old, runs at once;
        // otherwise the first run waits out the rest of the window, so 4 hours since the last
        // report gives an 8 hour (28,800,000 ms) delay. Each call adds another repeating task to
        // the executor.
        if (lastReportDays < 0 || diff >= 12 * 3600 * 1000) {
            executor.scheduleAtFixedRate(new SyncTask(), 0, 12 * 3600, TimeUnit.SECONDS);
        } else {
            executor.scheduleAtFixedRate(new SyncTask(), 12 * 3600 * 1000 - diff, 12 * 3600 * 1000, TimeUnit.MILLISECONDS);
        }
    }

    private class SyncTask implements Runnable {
        @Override
        public void run() {
            try {
                // Stamped first, so the window restarts even if the event logging below fails.
                AppConfig.setLastReportTime(System.currentTimeMillis());
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
                boolean auto_connect = RegionChecker.isAutoConnect(sharedPref);
                Bundle stat = new Bundle();
                if (auto_connect) {
                    stat.putInt("auto_connect", 1);
                } else {
                    stat.putInt("auto_connect", 0);
                }
                if (AppConfig.isChargingProtectionEnabled()) {
                    stat.putInt("AppProtect", 1);
                } else {
                    stat.putInt("AppProtect", 0);
                }
                FirebaseReporter.getInstance(BaseApplication.getInstance()).logEvent("setting", stat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class InstanceHolder {
        private static final SettingsSyncManager INSTANCE = new SettingsSyncManager();
    }
}
