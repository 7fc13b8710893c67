/*
 * Groups VpnServers of one country under a region id and name.
 */
package com.valdetor.lib.server

data class Region(
    val country: String,
    val region_id: String,
    val region_name: String,
    var servers: List<VpnServer>
) {

    fun deepCopy(): Region {

        // The new list holds the same server objects, so replacing servers on the copy leaves the
        // original list intact.
        val copiedServers = servers.map { it }
        return Region(
            country = this.country,
            region_id = this.region_id,
            region_name = this.region_name,
            servers = copiedServers
        )
    }
}
