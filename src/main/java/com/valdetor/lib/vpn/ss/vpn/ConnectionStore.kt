/*
 * saveConnection stores the connection as JSON text. updateStatus stores the status and reads the
 * id back from that stored JSON for its broadcast, so the connection must be saved first for the
 * broadcast to carry an id.
 */
package com.valdetor.lib.vpn.ss.vpn

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.valdetor.lib.vpn.VpnService
import com.valdetor.lib.vpn.ss.SsBroadcastActions
import org.json.JSONObject

/**
 * Keeps the active Shadowsocks connection and its status in preferences, and broadcasts each
 * status change.
 */
class ConnectionStore(private val service: VpnService) {
    private val prefs = service.getSharedPreferences("ss_connection", Context.MODE_PRIVATE)

    fun saveConnection(connection: JSONObject) {
        prefs.edit().putString("connection", connection.toString()).apply()
    }

    fun updateStatus(status: Long) {
        prefs.edit().putLong("status", status).apply()
        // Without a stored connection the id is null; a stored object with no "id" field gives an
        // empty string.
        val connectionId = prefs.getString("connection", null)?.let { JSONObject(it).optString("id") }
        // The payload narrows the status to Int, so values outside the Int range wrap.
        LocalBroadcastManager.getInstance(service).sendBroadcast(
            Intent(SsBroadcastActions.ActionType.ON_STATUS_CHANGE.action)
                .putExtra(SsBroadcastActions.ExtraKey.CONNECTION_ID.key, connectionId)
                .putExtra(SsBroadcastActions.ExtraKey.PAYLOAD.key, status.toInt())
        )
    }
}
