package com.valdetor.lib

import android.content.ComponentName
import android.content.Intent
import com.valdetor.lib.server.VpnServer
import com.valdetor.lib.vpn.VpnService
import com.valdetor.lib.vpn.VpnState
import com.valdetor.lib.vpn.management.ManagementConfigFile
import com.zalvilor.commonlibrary.util.VpnStateEvent
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VpnManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val states = ArrayList<Long>()
    private val server = VpnServer("us1", "127.0.0.1", 1194, "udp", 10, "", "", "")

    @Subscribe
    fun onState(event: VpnStateEvent) {
        states.add(event.state)
    }

    @Before
    fun setUp() {
        val intent = Intent(app, VpnService::class.java)
        val service = Robolectric.buildService(VpnService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VpnService::class.java), service.onBind(intent))
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun openVpnConnectWritesConfigAndEndsInStartFailure() {
        VpnManager.connect(app, server)
        idleUntil { 8L in states }

        assertEquals(listOf(1L, 8L), states)
        val config = File(ManagementConfigFile.getConfigFilePath()).readLines()
        assertTrue(config.first().startsWith("management "))
        assertTrue("client" in config)
        assertEquals("remote 127.0.0.1 1194 udp", config.last())
    }

    @Test
    fun cancelWhileConnectingReturnsToIdle() {
        VpnManager.connect(app, server)
        idleUntil { 1L in states }

        VpnManager.stop()
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(1L, 9L), states)
        assertTrue(VpnState.isDisconnected())
    }
}
