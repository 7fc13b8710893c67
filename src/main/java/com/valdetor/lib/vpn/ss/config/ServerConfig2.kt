/*
 * Holds one Shadowsocks server's settings as strings; ShadowsocksProcess reads host, port,
 * password and method for its command line, and the manager stores the toJson form when it saves a
 * connection.
 */
package com.valdetor.lib.vpn.ss.config

import org.json.JSONException
import org.json.JSONObject

data class ServerConfig2(
    val host: String,
    val port: String,
    val method: String,
    val password: String,
    val name: String,
    val accessKey: String? = "",
    val extras: Map<String, String>? = null
) {

    override fun toString(): String {
        return "SSConnectConfig(" +
                "host='$host', " +
                "port='$port', " +
                "method='$method', " +
                "password='$password', " +
                "name='$name', " +
                "accessKey='$accessKey'" +
                ")"
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()

        json.put("host", host)
        json.put("port", port)
        json.put("method", method)
        json.put("password", password)
        json.put("name", name)
        // accessKey may be null, and org.json's put then removes the key rather than writing a
        // null value.
        json.put("accessKey", accessKey)

        return json
    }
}
