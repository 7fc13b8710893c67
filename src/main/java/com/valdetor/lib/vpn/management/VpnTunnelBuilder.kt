/*
 * Collects tunnel settings (DNS servers, routes, addresses, MTU, search domain) that arrive over
 * several calls, then builds the Android VPN interface in sendTunFd. The new descriptor goes over
 * the local socket with a "needok ... ok" reply sent through commandSender. buildTunnel clears the
 * collected settings before it establishes the interface, so every tunnel request needs a fresh
 * set of setter calls. All setters must run before sendTunFd.
 */
package com.valdetor.lib.vpn.management

import android.content.pm.PackageManager
import android.net.LocalSocket
import android.os.ParcelFileDescriptor
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.R
import com.valdetor.lib.vpn.VpnConfig
import com.valdetor.lib.vpn.VpnService
import com.valdetor.lib.vpn.management2.CommandSender
import java.io.FileDescriptor
import kotlin.math.abs

class VpnTunnelBuilder(
        private val vpnService: VpnService,
        private val config: VpnConfig,
        private val socket: LocalSocket?,
        private val commandSender: CommandSender
) {
    private val dnsServers = ArrayList<String>()
    private var searchDomain: String? = null
    private val routes = ArrayList<CidrRoute>()
    private val extraRoutes = ArrayList<String>()
    private var ipAddress: CidrRoute? = null
    private var ipv6Address: String? = null
    private var mtu = 0
    fun addDnsServer(dns: String) {
        dnsServers.add(dns)
    }

    fun setSearchDomain(domain: String) {
        // First domain wins; later calls are ignored until reset.
        if (searchDomain == null) searchDomain = domain
    }

    fun addRoute(dest: String, mask: String) {
        // addRoute is the only method that locks; the other lists are changed without
        // synchronization.
        synchronized(this) { routes.add(CidrRoute(dest, mask)) }
    }

    fun addExtraRoute(extra: String) {
        extraRoutes.add(extra)
    }

    fun setIpAddress(local: String, netmask: String, `mtu`: Int, mode: String) {
        val cr = CidrRoute(local, netmask)
        this.mtu = mtu

        // A /32 whose "netmask" is one off from the address is really a peer address: widen the prefix
        if (cr.prefixLength == 32 &&
                netmask != "255.255.255.255" &&
                abs(CidrRoute.ipToLong(netmask) - cr.networkValue()) == 1L) {
            // When the one-off case matches, mode "net30" sets /30 and any other mode sets /31;
            // otherwise the prefix from CidrRoute is kept.
            if (mode == "net30") cr.prefixLength = 30 else
                cr.prefixLength = 31
        }
        ipAddress = cr
    }

    fun setIpv6Address(ipv6addr: String) {
        ipv6Address = ipv6addr
    }

    fun sendTunFd(needed: String, extra: String): Boolean {
        // Returns false unless the request is for "tun" and an interface was built; needed is
        // echoed in the needok reply.
        if (extra != "tun") return false
        val pfd = buildTunnel() ?: return false
        val fdInt = pfd.fd
        try {
            // Calls the hidden FileDescriptor method "setInt$" to wrap the raw int. Where that
            // method is absent, the exception leads to the catch branch and the call returns
            // false.
            val field = FileDescriptor::class.java.getDeclaredMethod(
                    "setInt\$",
                    Int::class.javaPrimitiveType!!
            )
            val fdo = FileDescriptor()
            field.invoke(fdo, fdInt)
            val out = arrayOf(fdo)
            // LocalSocket attaches these descriptors to its next write, so the needok send must
            // come between setting and clearing them.
            socket?.setFileDescriptorsForSend(out)
            Logger.logDebug("Sending FD tosocket: $fdo $fdInt  $pfd")
            val cmd = String.format("needok '%s' %s\n", needed, "ok")
            commandSender.send(cmd)
            socket?.setFileDescriptorsForSend(null)
            // Closes this process's copy after the send; the receiving process gets its own
            // descriptor.
            pfd.close()
        } catch (e: Exception) {
            Logger.logWarn("Could not send fd over socket:" + e.message)
            try {
                socket?.setFileDescriptorsForSend(null)
                pfd.close()
            } catch (ignored: Exception) {
            }
            return false
        }
        return true
    }

    /**
     * Returns null when no IPv4 or IPv6 address was set or when establish fails.
     */
    private fun buildTunnel(): ParcelFileDescriptor? {
        val cidr = ipAddress
        val ipv6 = ipv6Address
        if (cidr == null && ipv6 == null) return null
        val builder = vpnService.createVpnBuilder()
        if (mtu > 0) builder.setMtu(mtu)
        //过滤指定的app或者禁止的app
        config.remotes?.forEach {
            try {
                builder.addDisallowedApplication(it)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        // Builds a session name such as "AppName - <ipv4> - <ipv6>", adding only the addresses
        // that are set.
        var sessionName = AppContext.getResources().getString(R.string.app_name)
        if (cidr != null) {
            builder.addAddress(cidr.dest, cidr.prefixLength)
            sessionName += " - $ipAddress"
        }
        if (ipv6 != null) {
            // Expects "addr/prefix", e.g. "fd00::2/64" gives addAddress("fd00::2", 64).
            val ipv6parts = ipv6.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            builder.addAddress(ipv6parts[0], ipv6parts[1].toInt())
            sessionName += " - $ipv6Address"
        }
        // Addresses the builder rejects are skipped, and the remaining DNS servers are still
        // added.
        for (dns in dnsServers) try {
            builder.addDnsServer(dns)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        for (route in routes) {
            try {
                builder.addRoute(route.dest, route.prefixLength)
            } catch (ia: IllegalArgumentException) {
                Logger.logWarn(route.toString() + " " + ia.localizedMessage)
            }
        }
        for (route in extraRoutes) {
            try {
                val parts =
                    route.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // A non-numeric prefix throws NumberFormatException, which is an
                // IllegalArgumentException, so that route is skipped.
                builder.addRoute(parts[0], parts[1].toInt())
            } catch (ia: IllegalArgumentException) {
                ia.printStackTrace()
            }
        }
        val domain = searchDomain
        if (domain != null) builder.addSearchDomain(domain)
        builder.setSession(sessionName)
        // Runs before establish, so state is cleared even if it fails. mtu is not
        // cleared here.
        reset()
        return try {
            Logger.logDebug("open tun==========")
            // establish() returns null if the VPN permission has not been granted; sendTunFd then
            // returns false.
            val tun = builder.establish()
            Logger.logDebug("open tun success==")
            tun
        } catch (e: Exception) {
            Logger.logDebug("open tun failed== " + e.message)
            null
        }
    }

    private fun reset() {
        dnsServers.clear()
        routes.clear()
        extraRoutes.clear()
        ipAddress = null
        searchDomain = null
        ipv6Address = null
    }
}
