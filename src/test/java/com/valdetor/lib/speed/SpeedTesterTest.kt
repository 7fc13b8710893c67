/*
 * Runs SpeedTester against loopback servers from LocalServers and checks what it reports through
 * SpeedCallback: which server the selector then calls fastest, that each server is probed by its
 * own protocol, and that a TCP probe's connection is closed. Every run pumps the main looper until
 * onProgress fires, taken here as the end of the run.
 */
package com.valdetor.lib.speed

import com.valdetor.lib.server.LocalServers
import com.valdetor.lib.server.Region
import com.valdetor.lib.server.ServerSelector
import com.valdetor.lib.server.VpnServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SpeedTesterTest {

    @Test
    fun fastestServerOfARegionIsTheOneThatAnswered() {
        val silent = LocalServers.silentUdp()
        val answering = LocalServers.udpResponder()
        // The silent server comes first, so the answer cannot come from list order alone.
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

    @Test
    fun aTesterMadeOnAThreadWithoutALooperIsReady() {
        var tester: SpeedTester? = null
        // A plain thread has no Looper; join waits up to 5 s, and a null tester means the
        // constructor threw or did not return in time.
        Thread { tester = SpeedTester(RuntimeEnvironment.getApplication(), 1000) }
            .apply { isDaemon = true; start(); join(5000) }

        assertNotNull(tester)
    }

    @Test
    fun aServerOfAnotherProtocolIsNotProbedAgainAsTheOneBefore() {
        val answering = LocalServers.udpResponder()
        // Same address and port, other protocol: only one result is expected, so the second server
        // must not reuse the first one's probe.
        val results = run(listOf(
                VpnServer("us1", "127.0.0.1", LocalServers.port(answering), "udp", 10, null, null, ""),
                VpnServer("us1", "127.0.0.1", LocalServers.port(answering), "other", 10, null, null, "")))

        assertEquals(1, results.size)
        answering.close()
    }

    @Test
    fun theProbeConnectionIsClosedWhenTheTestEnds() {
        val server = ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))
        run(listOf(VpnServer("us1", "127.0.0.1", server.localPort, "tcp", 10, null, null, "")))

        // The connection made during the run waits in the listen backlog; read returning -1 means
        // the tester closed its end, and the 2 s timeout fails the test instead of hanging if it
        // did not.
        val accepted = server.accept().apply { soTimeout = 2000 }
        assertEquals(-1, accepted.getInputStream().read())
        server.close()
    }

    private fun run(servers: List<VpnServer>): List<VpnServer?> {
        val results = ArrayList<VpnServer?>()
        var finished = false
        val tester = SpeedTester(RuntimeEnvironment.getApplication(), 1000)
        tester.setCallback(object : SpeedCallback {
            override fun onResult(vpnServer: VpnServer?) { results.add(vpnServer) }
            override fun onProgress(number: Int) { finished = true }
        })
        tester.start(servers)
        LocalServers.idleUntil { finished }
        return results
    }
}
