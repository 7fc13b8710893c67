/*
 * Gives tests real loopback servers to probe: a UDP echo with an adjustable delay, a UDP socket
 * that never replies and a TCP listener that accepts and does nothing else. saveServerList writes
 * a server list file pointing at those ports, and idleUntil pumps the main looper while background
 * work finishes. Servers run on daemon threads that end once their socket is closed.
 */
package com.valdetor.lib.server

import android.content.Context
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.json.JSONArray
import org.json.JSONObject
import java.io.Closeable
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket

/** Test servers on 127.0.0.1 and a server list saved where a download leaves it. */
object LocalServers {
    private val loopback: InetAddress = InetAddress.getByName("127.0.0.1")

    /** Answers every datagram after [delayMs] (read for each), so the measured round trip is above zero. */
    fun udpResponder(delayMs: () -> Long = { 20 }): Closeable {
        // Port 0 lets the system pick a free port; tests read it back through port().
        val socket = DatagramSocket(0, loopback)
        daemon {
            val packet = DatagramPacket(ByteArray(1024), 1024)
            while (!socket.isClosed) {
                socket.receive(packet)
                Thread.sleep(delayMs())
                // Echoes to the sender's address; the one buffer is reused, so only packet.length
                // bytes of it are valid.
                socket.send(DatagramPacket(packet.data, packet.length, packet.socketAddress))
            }
        }
        // Closing the returned socket makes receive throw, which ends the loop inside daemon.
        return socket
    }

    /** Bound but never answers. */
    fun silentUdp(): DatagramSocket = DatagramSocket(0, loopback)

    fun tcpResponder(): ServerSocket {
        val socket = ServerSocket(0, 5, loopback)
        daemon { while (!socket.isClosed) socket.accept() }
        return socket
    }

    fun port(server: Closeable): Int =
        if (server is DatagramSocket) server.localPort else (server as ServerSocket).localPort

    /** region_id to (name, proto, port); one OpenVPN server each, saved as <cacheDir>/.normal<versionCode>. */
    fun saveServerList(context: Context, regions: Map<String, Triple<String, String, Int>>) {
        val regionArray = JSONArray()
        val openvpn = JSONObject()
        for ((id, r) in regions) {
            regionArray.put(JSONObject().put("country", "US").put("region_id", id).put("region_name", r.first))
            openvpn.put(id, JSONArray().put(JSONObject().put("ip", "127.0.0.1").put("port", r.third)
                    .put("proto", r.second).put("load", 10).put("configure", "")))
        }
        val data = JSONObject()
                .put("client_info", JSONObject().put("country_code", "US").put("asn_code", "AS0"))
                .put("max_cache_age", 3600).put("version", "1").put("test", JSONObject().put("port", 0))
                .put("region", regionArray).put("region_vip", JSONArray())
                .put("server", JSONObject().put("openvpn", openvpn).put("ss", JSONObject()))
                .put("server_vip", JSONObject().put("openvpn", JSONObject()).put("ss", JSONObject()))
        // The file name ends in the installed versionCode, for example .normal12 for versionCode
        // 12.
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        File(context.cacheDir, ".normal$versionCode").writeText(JSONObject().put("data", data).toString())
    }

    /** Runs the main looper until [done] or [timeoutMs]. */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // Checks done before each pass and sleeps 10 ms so background threads can post; on timeout
        // it returns quietly and the caller's assert reports the failure.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun daemon(body: () -> Unit) {
        // Any exception, including the one a closed socket throws, ends the thread without a
        // trace; daemon threads do not keep the JVM alive.
        Thread { try { body() } catch (ignored: Exception) { } }.apply { isDaemon = true }.start()
    }
}
