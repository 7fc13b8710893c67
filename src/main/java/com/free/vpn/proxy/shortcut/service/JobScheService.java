/*
 * Service that, on creation, schedules itself as periodic job id 2 and, from Android O, enters the
 * foreground. Because this id differs from JobScheKeepService's, both jobs can stay registered.
 * Each job run calls keepAlive, whose body is empty, and reports completion at once.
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
public class JobScheService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();

        // Scheduling happens before startForeground, and a scheduling exception is printed then
        // ignored so the notification step still runs.
        scheduleJob();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the same notification id 1220 and channel as JobScheKeepService.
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
                JobInfo.Builder builder = new JobInfo.Builder(2, new ComponentName(getPackageName(), JobScheService.class.getName()));
                // From Android N, JobScheduler raises a 2000 ms period to its minimum; runs also
                // require charging but no network or idle state.
                builder.setPeriodic(2000);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
                builder.setRequiresDeviceIdle(false);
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
        // Returning false marks the run as complete immediately, with nothing left running on
        // another thread.
        return false;
    }

    private void keepAlive() {

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks JobScheduler not to reschedule a run it had to stop.
        return false;
    }

}
