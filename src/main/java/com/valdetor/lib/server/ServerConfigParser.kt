/*
 * Turns the server JSON into a ServerConfig and narrows a config by protocol. parseServerConfig
 * reads the data object: client info, cache age, version, optional test settings, and the region
 * and region_vip lists. attachServers then fills each region's servers from the server and
 * server_vip objects, keyed by region_id. filterByProtocol works on config.deepCopy() and keeps
 * only the servers whose checkProto accepts the protocol, in both region lists.
 */
package com.valdetor.lib.server

import android.text.TextUtils
import com.google.gson.Gson
import com.zalvilor.commonlibrary.util.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class ServerConfigParser {

    companion object {


    }

    fun parseServerConfig(jsonObj: JSONObject?): ServerConfig? {
        // Null input returns null. So does a missing data, region or region_vip key, because
        // getJSONObject and getString throw and the catch returns null.
        if (jsonObj != null && !TextUtils.isEmpty(jsonObj.toString())) {
            try {
                val dataObj = jsonObj.getJSONObject("data")

                val config = ServerConfig()
                config.info = parseInfo(dataObj.optString("client_info"))
                // max_cache_age is taken as seconds and stored as milliseconds: 3600 becomes
                // 3,600,000. A missing key gives 0.
                config.maxAge = dataObj.optLong("max_cache_age") * 1000
                config.version = dataObj.optString("version")
                config.test = dataObj.optJSONObject("test")?.let { parseTest(it.toString()) }
                val regions = parseRegions(dataObj.getString("region"))
                val regionsVIP = parseRegions(dataObj.getString("region_vip"))
                config.regions = regions
                config.vipRegion = regionsVIP

                val test = config.test
                // A port from the test object is passed down to override each server's testPort.
                // -1 means there is none.
                attachServers(dataObj.optJSONObject("server"), regions, test?.port ?: -1, false)
                attachServers(dataObj.optJSONObject("server_vip"), regionsVIP, test?.port ?: -1, true)


                return config
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            Logger.logWarn("服务器配置为空")
        }

        return null
    }

    /**
     * 解析国家
     */
    private fun parseRegions(regionjson: String): List<Region> {
        var regions: List<Region> = ArrayList()
        // getString returns the text "null" for a JSON null, so that string is treated like an
        // absent list and gives an empty one.
        if (!TextUtils.isEmpty(regionjson) && regionjson != "null") {
            val gson = Gson()
            // Gson maps the JSON array onto Region objects. A malformed array throws and aborts
            // the whole parseServerConfig call.
            val rs = gson.fromJson(regionjson, Array<Region>::class.java)
            regions = rs.asList()
        }
        return regions
    }

    /**
     * 给国家加入服务器
     */
    private fun attachServers(jsonObj: JSONObject?, regions: List<Region>, testPort: Int, vip: Boolean) {
        if (jsonObj != null) {
            // Each region gets a fresh list, with openvpn servers first and then ss. Any exception
            // here is swallowed, and the region keeps the servers added so far. A missing
            // "openvpn" or "ss" object adds no servers of that kind.
            for (r in regions) {
                val servers = ArrayList<VpnServer>()
                try {
                    servers.addAll(parseServers(jsonObj.optJSONObject("openvpn")?.optJSONArray(r.region_id), testPort, vip))
                    servers.addAll(parseServers(jsonObj.optJSONObject("ss")?.optJSONArray(r.region_id), testPort, vip))
                } catch (ignore: Exception) {
                }
                r.servers = servers
            }
        }
    }

    /**
     * 解析服务器列表
     */
    private fun parseServers(jsonArray: JSONArray?, testPort: Int, vip: Boolean): ArrayList<VpnServer> {
        val serverList = ArrayList<VpnServer>()
        if (jsonArray != null) {
            val gson = Gson()
            for (i in 0..jsonArray.length() - 1) {
                val server = gson.fromJson(jsonArray.optString(i), VpnServer::class.java)
                // Only a positive test port wins: 8443 sets testPort to 8443 on every server,
                // while -1 or 0 keeps server.port.
                server.testPort = if (testPort > 0) testPort else server.port
                server.isVip = vip
                serverList.add(server)
            }
        }
        return serverList
    }

    /**
     * 解析测试配置
     */
    private fun parseTest(json: String): Test {
        val gson = Gson()
        val test = gson.fromJson(json, Test::class.java)
        return test
    }

    /**
     * 解析自身信息
     */
    private fun parseInfo(json: String): Info? {
        val gson = Gson()
        val info = gson.fromJson(json, Info::class.java)
        return info
    }

    /**
     * 按协议筛选服务器配置，并复制返回
     *
     * @param protocol 协议
     * @return 筛选后的配置
     */
    fun filterByProtocol(protocol: Int,config: ServerConfig): ServerConfig {
        // All filtering edits the object that deepCopy returns, including the server lists of its
        // Region objects.
        val copy = config.deepCopy()
        if (copy.regions != null) {
            val oldRegions = copy.regions
            val newRegions = ArrayList<Region>()
            for (region in oldRegions!!) {
                val filter = filterRegionServers(protocol, region)
                // filterRegionServers returns true in every case, so every region stays in the
                // list, even one left with no servers.
                if (filter) {
                    newRegions.add(region)
                }
            }
            copy.regions = newRegions
        }
        Logger.logDebugWithTag("ServerConfigParser", "regions : " + if (copy.regions != null) copy.regions!!.size else null)
        if (copy.vipRegion != null) {
            val oldRegions = copy.vipRegion
            val newRegions = ArrayList<Region>()
            for (region in oldRegions!!) {
                Logger.logWarnWithTag("ServerConfigParser", "check region :" + region.country + " ")
                val filter = filterRegionServers(protocol, region)
                if (filter) {
                    newRegions.add(region)
                }
            }
            copy.vipRegion = newRegions
        }
        Logger.logDebugWithTag("ServerConfigParser", "vipRegion : " + if (copy.vipRegion != null) copy.vipRegion!!.size else null)
        return copy
    }

    private fun filterRegionServers(protocol: Int, region: Region): Boolean {
        // A region with null or empty servers is left as it is. Otherwise its list is replaced by
        // the servers that match, in their original order.
        if (region.servers != null && !region.servers.isEmpty()) {
            val oldList = region.servers
            val newList = ArrayList<VpnServer>()
            for (server in oldList) {

                val checkProto = server.checkProto(protocol)
                Logger.logWarnWithTag("ServerConfigParser", "checkProto:" + server.proto + " -> " + checkProto)

                if (checkProto) {
                    newList.add(server)
                }
            }
            region.servers = newList
        }
        return true
    }

}
