/*
 * Runs a background service that owns the shared ProtectorController: onCreate may enter the
 * foreground, stores the controller singleton in ProtectorHolder, initializes it with this service
 * and starts one of two job services. Each start command tells the controller to start protecting,
 * and onDestroy tells it to stop. The static start helper launches the service, and if that throws
 * on Lollipop or later it cancels every job the app has scheduled with JobScheduler.
 */
package com.free.vpn.proxy.shortcut.service;

import android.app.Notification;
import android.app.Service;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.free.vpn.proxy.shortcut.service.protector.ProtectorController;
import com.free.vpn.proxy.shortcut.service.protector.ProtectorHolder;

/**
 * App 保护服务
 */
public class PrivacyService extends Service {

    private ProtectorController protector;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This only has an effect on API 17 and below, and it runs before the controller is set
        // up.
        startForegroundCompat();
        protector = ProtectorController.getInstance();
        // The holder gets the same instance before init runs, so the controller is already
        // registered while it initializes.
        ProtectorHolder.getInstance().controller = protector;
        protector.init(this);
        startJobService();

    }

    private void startJobService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The AdUtils flag picks exactly one of the two services. Below Lollipop neither is
            // started, but onJobServiceStarted is still called.
            if (com.free.vpn.proxy.shortcut.utils.AdUtils.useKeepJobService()) {
                Intent intent = new Intent(this, JobScheKeepService.class);
                startService(intent);
            } else {
                Intent intent = new Intent(this, JobScheService.class);
                startService(intent);
            }
        }
        com.free.vpn.proxy.shortcut.utils.AdUtils.onJobServiceStarted();
    }

    // API 17 及以下以空通知在前台运行
    private void startForegroundCompat() {
        if (Build.VERSION.SDK_INT <= 17) {
            // 1220 is the notification id, and the Notification is bare with no content set.
            startForeground(1220, new Notification());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // protector was set in onCreate, which always runs before onDestroy.
        protector.stopProtect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, including repeated start calls while the service is already
        // alive.
        protector.startProtect();
        return super.onStartCommand(intent, flags, startId);
    }

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, PrivacyService.class));
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler != null) {
                    jobScheduler.cancelAll();
                }
            }
        }
    }
}
