/*
 * Feeds the parser hand-built lists wrapped under a data key and checks that sections left out do
 * not cost the list its regions or servers.
 */
package com.valdetor.lib.server

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerConfigParserTest {

    @Test
    fun aListWithOnlyShadowsocksServersAndNoTestSectionKeepsItsServers() {
        // Only Shadowsocks servers, no openvpn group and no test section; the one server must
        // still land in region us.
        val data = JSONObject()
            .put("client_info", JSONObject().put("country_code", "US"))
            .put("region", JSONArray().put(JSONObject().put("country", "US").put("region_id", "us")))
            .put("region_vip", JSONArray())
            .put("server", JSONObject().put("ss", JSONObject()
                .put("us", JSONArray().put(JSONObject().put("ip", "127.0.0.1").put("port", 8388)))))

        val config = ServerConfigParser().parseServerConfig(JSONObject().put("data", data))

        assertEquals(listOf(8388), config!!.regions!![0].servers.map { it.port })
    }

    @Test
    fun aListWithoutClientInfoKeepsItsRegions() {
        // No client_info and no server section at all; the regions alone must survive.
        val data = JSONObject()
            .put("region", JSONArray().put(JSONObject().put("country", "US").put("region_id", "us")))
            .put("region_vip", JSONArray())

        val config = ServerConfigParser().parseServerConfig(JSONObject().put("data", data))

        assertEquals(listOf("us"), config!!.regions!!.map { it.region_id })
    }
}
