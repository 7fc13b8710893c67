package com.valdetor.lib.vpn.ss.process

import java.io.DataInputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket

/**
 * Tests run before a Shadowsocks tunnel is set up: the server answering at all, the local proxy
 * relaying TCP with the configured credentials, and the proxy relaying UDP.
 */
object ShadowsocksConnectivity {
    private const val TIMEOUT_MS = 10000
    private const val UDP_TIMEOUT_MS = 1000
    private const val TEST_HOST = "www.google.com"
    private const val TEST_DNS_SERVER = "8.8.8.8"

    /** A plain TCP connection to the server succeeds. */
    fun isServerReachable(host: String, port: Int): Boolean {
        return try {
            Socket().use { it.connect(InetSocketAddress(host, port), TIMEOUT_MS) }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * An HTTP request sent through the local SOCKS proxy gets an answer, which the server only
     * relays when the password and method match.
     */
    fun validateServerCredentials(localHost: String, localPort: Int): Boolean {
        return try {
            Socket(Proxy(Proxy.Type.SOCKS, InetSocketAddress(localHost, localPort))).use {
                it.soTimeout = TIMEOUT_MS
                it.connect(InetSocketAddress.createUnresolved(TEST_HOST, 80), TIMEOUT_MS)
                it.getOutputStream().write("HEAD / HTTP/1.1\r\nHost: $TEST_HOST\r\n\r\n".toByteArray())
                it.getInputStream().read() != -1
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A DNS query sent through the proxy's UDP relay (SOCKS5 UDP ASSOCIATE) gets an answer.
     */
    fun isUdpForwardingEnabled(localHost: String, localPort: Int): Boolean {
        return try {
            Socket(localHost, localPort).use { control ->
                control.soTimeout = TIMEOUT_MS
                val out = control.getOutputStream()
                val input = DataInputStream(control.getInputStream())
                out.write(byteArrayOf(5, 1, 0))
                input.readFully(ByteArray(2))
                out.write(byteArrayOf(5, 3, 0, 1, 0, 0, 0, 0, 0, 0))
                val reply = ByteArray(10)
                input.readFully(reply)
                if (reply[1].toInt() != 0) return false
                val relayPort = (reply[8].toInt() and 0xff shl 8) or (reply[9].toInt() and 0xff)
                DatagramSocket().use { udp ->
                    udp.soTimeout = UDP_TIMEOUT_MS
                    val header = byteArrayOf(0, 0, 0, 1) +
                            InetAddress.getByName(TEST_DNS_SERVER).address + byteArrayOf(0, 53)
                    val query = header + dnsQuery(TEST_HOST)
                    udp.send(DatagramPacket(query, query.size, InetAddress.getByName(localHost), relayPort))
                    val answer = DatagramPacket(ByteArray(512), 512)
                    udp.receive(answer)
                    answer.length > header.size
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun dnsQuery(name: String): ByteArray {
        var query = byteArrayOf(0x12, 0x34, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0)
        for (label in name.split(".")) {
            query += label.length.toByte()
            query += label.toByteArray()
        }
        return query + byteArrayOf(0, 0, 1, 0, 1)
    }
}
