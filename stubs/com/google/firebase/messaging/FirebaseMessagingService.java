// Stand-in for Firebase Cloud Messaging's service base class: subclasses hear of a new token
// (a(token), the shortened name of onNewToken) and of pushed messages. No messaging service
// reaches this host; a push arrives as the intent that starts the service, its extras being the
// message's data pairs. A message with a notification part (EXTRA_TITLE / EXTRA_BODY) is shown as
// a notification whose tap opens the app's launcher screen with the data pairs as extras; a
// message with data only goes to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseMessagingService extends Service {
    public static final String EXTRA_TITLE = "notification_title";
    public static final String EXTRA_BODY = "notification_body";
    private static final String CHANNEL_ID = "push";
    private static int nextId = 1;

    public void a(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            String title = extras.getString(EXTRA_TITLE);
            String body = extras.getString(EXTRA_BODY);
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                if (!EXTRA_TITLE.equals(key) && !EXTRA_BODY.equals(key)) {
                    data.put(key, String.valueOf(extras.get(key)));
                }
            }
            if (title != null || body != null) {
                showNotification(title, body, data);
            } else {
                onMessageReceived(new RemoteMessage(data));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void showNotification(String title, String body, Map<String, String> data) {
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (open == null) {
            return;
        }
        for (Map.Entry<String, String> e : data.entrySet()) {
            open.putExtra(e.getKey(), e.getValue());
        }
        int id = nextId++;
        PendingIntent tap = PendingIntent.getActivity(this, id, open,
                PendingIntent.FLAG_ONE_SHOT);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getApplicationInfo().icon)
                .setAutoCancel(true)
                .setContentIntent(tap);
        manager.notify(id, builder.build());
    }
}
