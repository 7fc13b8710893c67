package com.valdetor.lib.vpn.ss.vpn

import android.content.pm.PackageManager
import android.os.ParcelFileDescriptor
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.vpn.VpnProfile
import com.valdetor.lib.vpn.VpnService
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * The TUN side of a Shadowsocks connection: establishVpn opens the device with every route going
 * into it, connectTunnel joins it to the local SOCKS proxy that ss-local serves.
 */
class TunnelController(private val service: VpnService) {
    private var tunFd: ParcelFileDescriptor? = null
    private var socksAddress: String? = null

    /**
     * The profile's addresses are apps left out of the VPN; this app is left out too, so
     * ss-local's own traffic does not loop back into the tunnel.
     */
    fun establishVpn(profile: VpnProfile, sessionName: String): Boolean {
        val builder = service.createVpnBuilder()
            .setSession(sessionName)
            .setMtu(VPN_MTU)
            .addAddress(VPN_ADDRESS, 24)
            .addRoute("0.0.0.0", 0)
            .addDnsServer(DNS_SERVER)
        try {
            builder.addDisallowedApplication(service.packageName)
            profile.addresses?.forEach {
                try {
                    builder.addDisallowedApplication(it)
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger.logWarnWithTag("shadowsocks", "Failed to exclude an app: " + e.message)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logWarnWithTag("shadowsocks", "Failed to exclude an app: " + e.message)
        }
        tunFd = try {
            builder.establish()
        } catch (e: Exception) {
            Logger.logWarnWithTag("shadowsocks", "Failed to establish the VPN: " + e.message)
            null
        }
        return tunFd != null
    }

    /**
     * Throws when no VPN is established or the SOCKS proxy at "host:port" does not answer a
     * SOCKS5 greeting.
     */
    @Throws(IOException::class)
    fun connectTunnel(socksAddress: String?) {
        if (tunFd == null || socksAddress == null) throw IOException("no tunnel or proxy")
        val (host, port) = socksAddress.split(":")
        Socket().use {
            it.connect(InetSocketAddress(host, port.toInt()), 5000)
            it.soTimeout = 5000
            it.getOutputStream().write(byteArrayOf(5, 1, 0))
            val reply = ByteArray(2)
            if (it.getInputStream().read(reply) != 2 || reply[0].toInt() != 5) {
                throw IOException("$socksAddress is no SOCKS5 proxy")
            }
        }
        this.socksAddress = socksAddress
    }

    fun disconnectTunnel() {
        socksAddress = null
    }

    fun tearDownVpn() {
        try {
            tunFd?.close()
        } catch (e: IOException) {
            Logger.logWarnWithTag("shadowsocks", "Failed to close the VPN interface: " + e.message)
        }
        tunFd = null
    }

    companion object {
        private const val VPN_ADDRESS = "10.111.222.1"
        private const val DNS_SERVER = "8.8.8.8"
        private const val VPN_MTU = 1500
    }
}
