package com.valdetor.lib.speed

import com.valdetor.lib.server.LocalServers
import com.valdetor.lib.server.Region
import com.valdetor.lib.server.ServerSelector
import com.valdetor.lib.server.VpnServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SpeedTesterTest {

    @Test
    fun fastestServerOfARegionIsTheOneThatAnswered() {
        val silent = LocalServers.silentUdp()
        val answering = LocalServers.udpResponder()
        val region = Region("US", "us1", "New York", listOf(
                VpnServer("us1", "127.0.0.1", silent.localPort, "udp", 10, null, null, ""),
                VpnServer("us1", "127.0.0.1", LocalServers.port(answering), "udp", 10, null, null, "")))

        var finished = false
        val tester = SpeedTester(RuntimeEnvironment.getApplication(), 1000)
        tester.setCallback(object : SpeedCallback {
            override fun onResult(vpnServer: VpnServer?) {}
            override fun onProgress(number: Int) { finished = true }
        })
        tester.start(region.servers)
        LocalServers.idleUntil { finished }

        assertEquals(LocalServers.port(answering), ServerSelector.findFastestServer(region)!!.port)
        silent.close()
        answering.close()
    }
}
