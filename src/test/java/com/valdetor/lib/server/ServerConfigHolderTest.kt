package com.valdetor.lib.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServerConfigHolderTest {

    // The list comes from the disk cache; the network request that follows fails (no server-list
    // URL), and loading must still end, or the latency test never runs.
    @Test
    fun diskCacheGivesTheRegionsAndLoadingEnds() {
        val app = RuntimeEnvironment.getApplication()
        LocalServers.saveServerList(app, linkedMapOf("us1" to Triple("New York", "udp", 1194), "de1" to Triple("Berlin", "tcp", 443)))

        var ready: ServerConfig? = null
        var finished = false
        ServerConfigHolder.loadWithListener(0, object : ServerConfigListener {
            override fun onConfigReady(config: ServerConfig?) { ready = config }
            override fun onFailure() {}
            override fun onSuccess(config: ServerConfig?) { finished = true }
        })
        LocalServers.idleUntil { finished }

        assertEquals(listOf("New York", "Berlin"), ready!!.regions!!.map { it.region_name })
        assertFalse(ServerConfigHolder.isLoading())
    }
}
