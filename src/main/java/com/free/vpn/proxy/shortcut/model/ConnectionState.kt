/*
 * Holds connection flags, elapsed duration and the region, with bean-style accessors for list
 * rows.
 */
package com.free.vpn.proxy.shortcut.model

import com.google.gson.Gson
import com.valdetor.lib.server.Region

class ConnectionState(
    private val keepAlive: Boolean,
    var connected: Boolean,
    var reconnecting: Boolean,
    var duration: Long,
    val secure: Boolean,
    val region: Region,
) {
    // The Java-bean names the list rows read.
    val isSecure: Boolean get() = secure

    val isReconnecting: Boolean get() = reconnecting

    fun isConnected(): Boolean = connected

    /**
     * Serializes only the region with Gson and leaves out the flags and duration.
     */
    override fun toString(): String {
        return Gson().toJson(region)
    }
}
