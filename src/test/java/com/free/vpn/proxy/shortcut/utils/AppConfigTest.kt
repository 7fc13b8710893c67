package com.free.vpn.proxy.shortcut.utils

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    @Test
    fun valuesAreKeptByTheConfigProvider() {
        AppConfig.setAppInstallTime(1234L)
        AppConfig.setLastConnectedSsid("home-net")

        assertEquals(1234L, AppConfig.getAppInstallTime())
        val cursor = RuntimeEnvironment.getApplication().contentResolver.query(
                Uri.parse("content://com.ehawk.proxy.freevpn.provider.config"),
                arrayOf("last_connected_ssid", "app_install_time"), null, null, null)!!
        cursor.moveToFirst()
        assertEquals("home-net", cursor.getString(0))
        assertEquals("1234", cursor.getString(1))
    }
}
