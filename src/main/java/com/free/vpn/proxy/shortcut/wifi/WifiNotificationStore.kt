/*
 * Persists Wi-Fi notification state in AppConfig: the user's on/off switch (allowed by default), a
 * shown flag for each SSID, and a show counter for each eventVia value. NotificationPolicy reads
 * these values, and recordShow updates them after a notification is posted.
 */
package com.free.vpn.proxy.shortcut.wifi

import android.net.wifi.WifiInfo
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.zalvilor.commonlibrary.None
import com.zalvilor.commonlibrary.Some

object WifiNotificationStore {
    // The same stored setting as a property, as the settings screen uses it.
    var isNotificationAllowed: Boolean
        /**
         * The JvmName annotations stop these accessors from clashing on the JVM with the
         * isNotificationAllowed and setNotificationAllowed functions below.
         */
        @JvmName("readNotificationAllowed") get() = isNotificationAllowed()
        @JvmName("writeNotificationAllowed") set(value) = setNotificationAllowed(value)

    fun isNotificationAllowed(): Boolean {
        return AppConfig.getInstance()
            .getBoolean("wifi_notification_allow", true)!!
    }

    fun setNotificationAllowed(allow: Boolean) {
        AppConfig.getInstance()
            .setBoolean("wifi_notification_allow", allow)
    }

    fun isSsidShown(ssid: String): Boolean {
        return AppConfig.getInstance()
            .getBoolean("wifi_show_base$ssid", false)!!
    }

    private fun markSsidShown(ssid: String) {
        AppConfig.getInstance()
            .setBoolean("wifi_show_base$ssid", true)
    }

    fun getShowTimes(eventVia: Int) =
        AppConfig.getInstance().getInt("wifi_notification_show_times$eventVia", 0)


    private fun incrementShowTimes(eventVia: Int, time: Int) {
        AppConfig.getInstance().setInt("wifi_notification_show_times$eventVia", time + 1)
    }

    /**
     * time defaults to the stored count, read at call time, so a default call stores that count
     * plus one (for example, 2 becomes 3). The SSID flag is set for any nonzero security value.
     */
    fun recordShow(wifiInfo: WifiInfo, wifiSecureValue: Int, eventVia: Int, time: Int = getShowTimes(eventVia)) {
        incrementShowTimes(eventVia, time)
        if (wifiSecureValue != 0) {
            markSsidShown(wifiInfo.ssid)
            Some(Unit)
        } else {
            None
        }
    }
}
