/*
 * Service that, on creation, registers itself as periodic job id 1 and, from Android O, runs in
 * the foreground with a low-importance notification. Each job run calls keepAlive, which has an
 * empty body, and reports the work as finished.
 */
package com.free.vpn.proxy.shortcut.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.free.vpn.proxy.shortcut.R;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobScheKeepService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();

        // Scheduling comes before startForeground; a failure while scheduling is printed and
        // swallowed, so the foreground step still runs.
        scheduleJob();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the service is put in the foreground under id 1220, with a notification
            // in the app's connection status channel.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("connection_status",
                    getString(R.string.al_vpn_connection_status), NotificationManager.IMPORTANCE_LOW));
            startForeground(1220, new Notification.Builder(this, "connection_status")
                    .setSmallIcon(R.drawable.al_icon_notification).build());
        }
    }

    private void scheduleJob() {
        keepAlive();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Scheduling again under the same job id 1 replaces the earlier job rather than
                // adding a second one.
                JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(getPackageName(), JobScheKeepService.class.getName()));
                // From Android N, JobScheduler raises a period this short to its platform minimum,
                // so runs come far less often than every 2000 ms.
                builder.setPeriodic(2000);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
                builder.setRequiresDeviceIdle(false);
                // Runs happen only while the device is charging; network and idle state are not
                // required.
                builder.setRequiresCharging(true);
                JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                scheduler.schedule(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        keepAlive();
        // False tells JobScheduler the work is already done, so no later jobFinished call is
        // expected.
        return false;
    }

    private void keepAlive() {

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

}
