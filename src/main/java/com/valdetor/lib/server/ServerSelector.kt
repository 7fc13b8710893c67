/*
 * Returns the region's server with the lowest positive avgRtt by folding pickFaster over the list,
 * and returns null when the list is empty.
 */
package com.valdetor.lib.server

/**
 * 根据延迟选择最优服务器的工具类
 */
object ServerSelector {

    /**
     * 在给定地区中查找延迟最小的服务器
     */
    fun findFastestServer(region: Region): VpnServer? {
        var fastest: VpnServer? = null
        for (server in region.servers) {
            fastest = pickFaster(server, fastest)
        }
        return fastest
    }

    /**
     * Ties go to the later candidate, and a server with avgRtt <= 0 wins only when it comes first;
     * for example, RTTs of 0 then 40 end on 40.
     */
    private fun pickFaster(candidate: VpnServer, current: VpnServer?): VpnServer {
        return when {
            current == null -> candidate
            candidate.avgRtt <= 0 -> current
            candidate.avgRtt > current.avgRtt && current.avgRtt > 0 -> current
            else -> candidate
        }
    }
}
