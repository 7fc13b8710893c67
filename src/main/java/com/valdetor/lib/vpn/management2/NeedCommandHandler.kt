/*
 * Answers NEED-OK requests by applying each one to a lazily built tunnel builder and replying with
 * a "needok '<name>' <result>" line. The quoted name selects the action. A successful OPENTUN
 * returns without a reply from this class, and a failed one is answered with "cancel". Unknown
 * names are logged and get no reply. PROTECTFD takes the next descriptor queued by the management
 * thread, exempts it from the VPN and closes it.
 */
package com.valdetor.lib.vpn.management2

import android.annotation.SuppressLint
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.openvpn.NativeUtils
import com.valdetor.lib.vpn.VpnService
import com.valdetor.lib.vpn.management.ManagementThread
import com.valdetor.lib.vpn.management.VpnTunnelBuilder
import java.io.FileDescriptor

class NeedCommandHandler(
	private val vpnService: VpnService,
	private val worker: ManagementThread,
	private val commandSender: CommandSender
) {
	private val vpnTunnel: VpnTunnelBuilder by lazy {
		VpnTunnelBuilder(vpnService, worker.serverConfig, worker.clientSocket, commandSender)
	}

	fun handleNeedOk(argument: String) {
		val start = argument.indexOf('\'') + 1
		val end = argument.indexOf('\'', start)
		val cmd = argument.substring(start, end)
		val ss = argument.split(":".toRegex(), limit = 2).toTypedArray()
		val str = ss[1]
		var ret = "ok"
		when (cmd) {
			"OPENTUN" -> if (vpnTunnel.sendTunFd(cmd, str)) {
				return
			} else {
				ret = "cancel"
			}
			"DNSSERVER" -> vpnTunnel.addDnsServer(str)
			"DNSDOMAIN" -> vpnTunnel.setSearchDomain(str)
			"IFCONFIG" -> {
				// At least four space-separated fields are expected, with the third parsed as the
				// MTU; fewer fields or a non-numeric MTU throw.
				val ifconfigparms = str.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
				val mtuint = ifconfigparms[2].toInt()
				vpnTunnel.setIpAddress(ifconfigparms[0], ifconfigparms[1], mtuint, ifconfigparms[3])
			}
			"IFCONFIG6" -> vpnTunnel.setIpv6Address(str)
			"ROUTE" -> {
				val routeparms = str.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
				vpnTunnel.addRoute(routeparms[0], routeparms[1])
			}
			"ROUTE6" -> vpnTunnel.addExtraRoute(str)
			"PERSIST_TUN_ACTION" -> ret = "NOACTION"
			"PROTECTFD" -> protectFd()
			else -> {
				Logger.logDebug("Unknown needok command $argument")
				return
			}
		}
		val needOkString = String.format("needok '%s' %s\n", cmd, ret)
		commandSender.send(needOkString)
	}

	private fun protectFd() {
		val fdtoprotect = worker.fileDescriptors.pollFirst()

		try {
			// The raw int descriptor is only reachable through the hidden getInt$ method
			@SuppressLint("SoonBlockedPrivateApi") val getInt = FileDescriptor::class.java.getDeclaredMethod("getInt$")

			val fdint = getInt.invoke(fdtoprotect) as Int
			vpnService.protect(fdint)
			// The descriptor is closed natively right after protect, so it must not be used again.
			NativeUtils.jniclose(fdint)
		} catch (e: Exception) {
			Logger.logWarn("Failed to retrieve fd from socket: " + e.message + " \n" + fdtoprotect + " ")
		}
	}
}
