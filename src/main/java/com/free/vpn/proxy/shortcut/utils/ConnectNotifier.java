/*
 * Builds and posts a notification with a custom layout that opens VpnMainActivity when tapped.
 * Both methods use the same layout, hide its button, set high priority, and make the notification
 * auto-cancel and not ongoing. They differ in the icon set inside the layout and in the
 * PendingIntent's request code and extras. Any exception is printed, and no notification is
 * posted.
 */
package com.free.vpn.proxy.shortcut.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.activities.VpnMainActivity;

public class ConnectNotifier {

    public static void showConnectNotification(Context context, int notifyId, String title, String desc) {
        try {
            android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_connect_state);
            contentView.setTextViewText(R.id.tv_title, title);
            contentView.setTextViewText(R.id.tv_content, desc);
            // The layout's button is hidden because this notification offers only the tap action.
            contentView.setViewVisibility(R.id.btn,View.GONE);
            Intent intent = new Intent(context, VpnMainActivity.class);
            // These extras reach VpnMainActivity when the notification is tapped.
            intent.putExtra("NOTIFY_REQUEST_CODE", 2001);
            intent.putExtra("NOTIFY_FLAG", 1001);
            // Request code 2001 keeps this PendingIntent separate from the 1001 one in
            // showVpnNotification. Because of FLAG_UPDATE_CURRENT, a repeat call with the same
            // code updates the existing pending intent's extras rather than creating a new one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 2001, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContent(contentView)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setTicker(title)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon_vpn_statusbar);

            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with a notifyId that is already shown replaces that notification.
            notificationManager.notify(notifyId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showVpnNotification(Context context, int notifyId, String title, String desc) {
        try {
            android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_connect_state);
            contentView.setTextViewText(R.id.tv_title, title);
            contentView.setTextViewText(R.id.tv_content, desc);
            // Only this method replaces the layout's icon; showConnectNotification keeps the
            // layout's default.
            contentView.setImageViewResource(R.id.iv_icon,R.drawable.icon_vpn_notify_vpn);
            contentView.setViewVisibility(R.id.btn,View.GONE);
            Intent intent = new Intent(context, VpnMainActivity.class);
            intent.putExtra("NOTIFY_FLAG", 1001);
            // Uses request code 1001 and carries no NOTIFY_REQUEST_CODE extra.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContent(contentView)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setTicker(title)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon_vpn_statusbar);

            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notifyId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
