/*
 * Posts the Wi-Fi connection notification when NotificationPolicy allows it, and records each
 * successful post in WifiNotificationStore. showNotification makes the decision, and
 * postNotification builds the notification on the wifi_security_notification channel and reports a
 * show event. The two PendingIntent builders route taps and dismissals to the click and delete
 * receivers. The security flag chooses the title and a code, 1001 for secured and 1000 otherwise,
 * which is sent with the show event and carried in both intents.
 */
package com.free.vpn.proxy.shortcut.wifi

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiInfo
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.event.ShowNotificationEvent
import com.free.vpn.proxy.shortcut.purchase.guide.PurchaseGuide
import com.free.vpn.proxy.shortcut.utils.WifiSecurityHelper
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.util.Logger

class WifiNotifier {
    companion object {
    }

    fun showNotification(
        wifiInfo: WifiInfo,
        wifiSecureValue: Int
    ) {
        // The same eventVia value feeds the policy's show-count check and recordShow, so both use
        // the same stored counter.
        val eventVia = PurchaseGuide.getElapsedTime().toInt()
        when (
            NotificationPolicy.shouldShowNotification(
                wifiInfo,
                wifiSecureValue,
                eventVia
            )
        ) {
            true -> {
                // recordShow runs only after a successful post, so a failed attempt counts toward
                // neither the show limit nor the SSID flag.
                when (postNotification(wifiInfo, wifiSecureValue)) {
                    true -> {
                        Logger.logDebugWithTag("wifi_notification", "show wifi notification")
                        WifiNotificationStore.recordShow(wifiInfo, wifiSecureValue, eventVia)
                    }
                    else -> Logger.logDebugWithTag("wifi_notification", "show wifi notification failed")
                }
            }
            else -> Logger.logDebugWithTag("wifi_notification", "not allow show wifi notification")
        }
    }

    private fun postNotification(info: WifiInfo, wifiSecureValue: Int): Boolean {
        return try {
            val notificationManager =
                AppContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val isSecure = WifiSecurityHelper.isSecured(wifiSecureValue)
            val title = AppContext.getString(
                when (isSecure) {
                    true -> R.string.notification_title_secure_wifi_connected
                    else -> R.string.notification_title_wifi_connected
                }
            )
            val builder =
                NotificationCompat.Builder(AppContext.getApplication(), "wifi_security_notification")
                    .setSmallIcon(R.drawable.al_icon_notification)
                    .setContentTitle(title)
                    .setContentText(AppContext.getString(R.string.notification_desc_wifi))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setChannelId("wifi_security_notification")
                    .setContentIntent(createContentIntent(isSecure))
                    .setDeleteIntent(createDeleteIntent(isSecure))
            // Channels exist only from Android O. An existing channel is reused; otherwise a new
            // one is created with the current title as its name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                    notificationManager.getNotificationChannel("wifi_security_notification")
                        ?: createChannel(title)
                )
            }
            // Because the id is always 0, each new notification replaces the previous one instead
            // of stacking.
            notificationManager.notify(0, builder.build())
            EventTracker.createEvent(ShowNotificationEvent::class.java)
                .withVia(if (isSecure) 1001 else 1000)
                .sendEvent()
            true
        } catch (e: Exception) {
            Logger.logErrorWithTag("wifi_notification", e.message)
            false
        }
    }

    private fun createChannel(title: String): NotificationChannel {
        return NotificationChannel(
            "wifi_security_notification",
            title,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            this.enableVibration(true)
            this.enableLights(true)
        }
    }

    private fun createContentIntent(isSecure: Boolean): PendingIntent {
        return Intent(AppContext.getApplication(), WifiNotificationClickReceiver::class.java).apply {
            putExtra("wifi_secure_key", if (isSecure) 1001 else 1000)
        }.run {
            // Both intents use request code 0 but target different receiver classes, so they stay
            // separate PendingIntents. FLAG_UPDATE_CURRENT replaces the extra on each post, so the
            // code matches the latest notification.
            PendingIntent.getBroadcast(
                AppContext.getApplication(),
                0,
                this,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    private fun createDeleteIntent(isSecure: Boolean): PendingIntent {
        return Intent(
            AppContext.getApplication(),
            WifiNotificationDeleteReceiver::class.java
        ).apply {
            // Carries the same code as the content intent, so the delete receiver can tag its
            // clear event with the security type.
            putExtra("wifi_secure_key", if (isSecure) 1001 else 1000)
        }.run {
            PendingIntent.getBroadcast(
                AppContext.getApplication(),
                0,
                this,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
