/*
 * Posts VPN status notifications on the connection_status channel and creates that channel first
 * on Android O and later. showNotification uses a MessageItem's type as the notification id and
 * its level as the raw flags, and opens VpnMainActivity on tap. show builds an ongoing or
 * auto-cancel notification that opens MainActivity with request-code extras.
 */
package com.free.vpn.proxy.shortcut.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.free.vpn.proxy.shortcut.MainActivity
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.VpnMainActivity
import com.free.vpn.proxy.shortcut.model.MessageItem
import com.zalvilor.commonlibrary.AppContext

class NotificationHelper {

    companion object {

        @SuppressLint("WrongConstant")
        fun showNotification(context: Context, info: MessageItem) {
            // Any exception while building or posting is caught and dropped, so callers never see
            // a failure.
            try {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val mChannel = NotificationChannel("connection_status", AppContext.getString2(R.string.al_vpn_connection_status), NotificationManager.IMPORTANCE_LOW)
                    mChannel.setShowBadge(false)
                    mChannel.enableLights(false)
                    // Creating a channel whose id already exists only updates its name, so
                    // repeating this on every call does not reset the user's channel settings.
                    manager.createNotificationChannel(mChannel)
                }
                val builder = NotificationCompat.Builder(context, "connection_status")
                builder.setContentTitle(info.title)
                builder.setContentText(info.content)
                val intent = Intent(context, VpnMainActivity::class.java)
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls
                // and updates it in place.
                builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                builder.setSmallIcon(R.drawable.al_icon_notification)
                builder.setSound(null)
                builder.setPriority(Notification.PRIORITY_DEFAULT)
                builder.setColor(Color.parseColor("#006CAD"))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId("connection_status")
                }
                val notification = builder.build()
                if (notification != null) {
                    // Assigning replaces every flag the builder set, so info.level alone decides
                    // whether the notification is ongoing or auto-cancel.
                    notification.flags = info.level
                    // Posting under an id that is already shown replaces that notification.
                    manager.notify(info.type, notification)
                }
            } catch (e: Exception) {
            }

        }

        /**
         * The older home screen's VPN state (MainActivity): type 1 (connected) opens its
         * disconnect dialog when tapped (NOTIFY_REQUEST_CODE 1002), type 0 (not connected)
         * connects from it (4001).
         */
        @JvmStatic
        fun show(context: Context, id: Int, type: Int, title: String, content: String) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel("connection_status",
                    AppContext.getString2(R.string.al_vpn_connection_status), NotificationManager.IMPORTANCE_LOW))
            }
            // Distinct request codes keep the two PendingIntents apart, so FLAG_UPDATE_CURRENT on
            // one does not rewrite the other's extras.
            val requestCode = if (type == 1) 1002 else 4001
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK lets a non-activity context such as a service start the activity.
            // SINGLE_TOP reuses an instance already on top, which then receives the intent through
            // onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("NOTIFY_REQUEST_CODE", requestCode)
            intent.putExtra("NOTIFY_FLAG", type)
            val builder = NotificationCompat.Builder(context, "connection_status")
                .setSmallIcon(R.drawable.al_icon_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(type == 1)
                .setAutoCancel(type != 1)
            manager.notify(id, builder.build())
        }

        /**
         * Shared id that NotificationService uses for both its connected and disconnected
         * notifications.
         */
        const val NOTIFY_ID = 2097
    }
}
