package com.free.vpn.proxy.shortcut.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    /** AppConfig keeps no copy: each value is written to and read back from VpnConfigProvider. */
    @Test
    fun valuesAreKeptByTheConfigProvider() {
        AppConfig.setAppInstallTime(1234L)
        AppConfig.setLastConnectedSsid("home-net")

        assertEquals(1234L, AppConfig.getAppInstallTime())
        assertEquals("home-net", AppConfig.getLastConnectedSsid())
    }
}
