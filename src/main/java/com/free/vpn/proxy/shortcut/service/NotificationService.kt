/*
 * Runs a started service that keeps a VPN status notification current. launch sends "connected" or
 * "disconnected" in the notification_intent extra. onStartCommand turns "connected" into a refresh
 * loop on a main-looper NotificationHandler and "disconnected" into one final notification.
 * Message 0 builds traffic speed text on a worker thread and reposts itself while VpnState reports
 * connected; message 1 shows the disconnected text. Both go through
 * NotificationHelper.showNotification under NOTIFY_ID, so each new notification replaces the last
 * one.
 */
package com.free.vpn.proxy.shortcut.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.model.MessageItem
import com.free.vpn.proxy.shortcut.utils.NotificationHelper
import com.free.vpn.proxy.shortcut.utils.TrafficSpeedMonitor
import com.zalvilor.commonlibrary.AppContext
import com.valdetor.lib.vpn.VpnState

class NotificationService: Service() {

    /**
     * Non-null only between a "connected" and a "disconnected" command, so a second "connected"
     * does not start a second refresh loop.
     */
    private var handler: Handler? = null

    companion object {
        /**
         * Every call reaches onStartCommand; any other intent string is ignored there.
         */
        fun launch(context: Context, intent: String) {
            context.startService(Intent(context, NotificationService::class.java).apply {
                putExtra("notification_intent", intent)
            })
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a started service has to call startForeground soon after starting;
            // this notification with id 1, in the app's connection status channel, meets that.
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel("connection_status",
                getString(R.string.al_vpn_connection_status), NotificationManager.IMPORTANCE_LOW))
            // Id 1 differs from NotificationHelper.NOTIFY_ID, so this foreground notification
            // stays separate from the status one.
            startForeground(1, Notification.Builder(this, "connection_status")
                .setSmallIcon(R.drawable.al_icon_notification).build())
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            when (it.getStringExtra("notification_intent")) {
                "connected" -> {
                    if (handler == null) {
                        handler = NotificationHandler(Looper.getMainLooper(),this)
                        handler?.sendEmptyMessage(0)
                    }
                }

                "disconnected" -> {
                    if (handler != null) {
                        // Drops the queued refresh before asking for the disconnected
                        // notification. Clearing the field then lets a later "connected" start a
                        // new loop.
                        handler?.removeMessages(0)
                        handler?.sendEmptyMessage(1)
                        handler = null
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Runs on the main looper but does the notification work on new threads, which call back into
     * this handler to schedule the next step.
     */
    class NotificationHandler(looper: Looper, context: Context) : Handler(looper) {

        companion object {
            private const val TYPE_CONNECTED = "connected"
            private const val TYPE_DISCONNECTED = "disconnected"
        }

        /**
         * Keeps the application context rather than the service.
         */
        private val appContext = context.applicationContext

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg!!.what) {
                0 -> {
                    // Refresh the speed notification every 2.5 s while the VPN stays connected
                    Thread {
                        val info = buildInfo(TYPE_CONNECTED)
                        info?.let {
                            NotificationHelper.showNotification(appContext, it)
                        }
                        // Once the VPN is no longer connected, the loop ends by asking for message
                        // 1, which shows the disconnected text.
                        if (VpnState.isConnected()) {
                            sendEmptyMessageDelayed(0, 2500)
                        } else {
                            sendEmptyMessage(1)
                        }
                    }.start()
                }

                1 -> {
                    Thread {
                        val info = buildInfo(TYPE_DISCONNECTED)
                        info?.let {
                            NotificationHelper.showNotification(appContext, it)
                        }
                    }.start()
                }

                else -> {

                }
            }
        }

        /**
         * Returns null for any type other than the two constants.
         */
        private fun buildInfo(type: String): MessageItem? {
            var info: MessageItem? = null
            when (type) {
                TYPE_CONNECTED -> {
                    // stats[0] is the download rate and stats[1] the upload rate, both already
                    // formatted. Each call also moves the monitor's sample point forward.
                    val stats = TrafficSpeedMonitor.getInstance().getSpeedTexts()
                    // The last argument becomes the whole flags value of the posted notification,
                    // so this one cannot be swiped away.
                    info = MessageItem(
                        NotificationHelper.NOTIFY_ID,
                        AppContext.getString2(R.string.al_notification_connect_title),
                        String.format(
                            AppContext.getString2(R.string.al_notification_connect_content),
                            stats[0], stats[1]
                        ),
                        Notification.FLAG_ONGOING_EVENT
                    )
                }
                TYPE_DISCONNECTED -> {
                    // Same id as the connected notification, so it replaces it; FLAG_AUTO_CANCEL
                    // makes it close when tapped.
                    info = MessageItem(
                        NotificationHelper.NOTIFY_ID,
                        AppContext.getString2(R.string.al_notification_disconnect_title),
                        AppContext.getString2(R.string.al_notification_disconnect_content),
                        Notification.FLAG_AUTO_CANCEL
                    )
                }
            }
            return info
        }

    }
}
