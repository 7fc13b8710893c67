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
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.VpnMainActivity
import com.free.vpn.proxy.shortcut.model.MessageItem
import com.zalvilor.commonlibrary.AppContext

class NotificationHelper {

    companion object {

        @SuppressLint("WrongConstant")
        fun showNotification(context: Context, info: MessageItem) {
            try {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel that already exists does nothing. Low importance means no
                    // sound.
                    val mChannel = NotificationChannel("connection_status", AppContext.getString2(R.string.al_vpn_connection_status), NotificationManager.IMPORTANCE_LOW)
                    mChannel.setShowBadge(false)
                    mChannel.enableLights(false)
                    manager.createNotificationChannel(mChannel)
                }
                val builder = NotificationCompat.Builder(context, "connection_status")
                builder.setContentTitle(info.title)
                builder.setContentText(info.content)
                val intent = Intent(context, VpnMainActivity::class.java)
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
                    // This assignment replaces every flag the builder set with info.level.
                    notification.flags = info.level
                    // info.type is the notification id, so posts with the same type update one
                    // notification.
                    manager.notify(info.type, notification)
                }
            } catch (e: Exception) {
            }

        }

        /**
         * Shared id, so the connected and disconnected notifications replace each other.
         */
        const val NOTIFY_ID = 2097
    }
}
