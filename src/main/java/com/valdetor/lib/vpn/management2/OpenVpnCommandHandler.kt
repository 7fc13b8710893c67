/*
 * Dispatches lines from the OpenVPN management interface. Lines of the form ">NAME:argument" go to
 * a handler chosen by name, and all other lines are ignored. Handlers reply through the shared
 * CommandSender. HOLD releases the hold and turns on byte-count and state reports. PASSWORD sends
 * the stored credentials. STATE and FATAL update the service's status holder. BYTECOUNT and
 * NEED-OK go to lazily built helpers.
 */
package com.valdetor.lib.vpn.management2

import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.vpn.VpnService
import com.valdetor.lib.vpn.VpnState
import com.valdetor.lib.vpn.management.ManagementThread
import com.valdetor.lib.vpn.management.UserAuth

class OpenVpnCommandHandler(
	private val vpnService: VpnService,
	private val worker: ManagementThread,
	private val commandSender: CommandSender
) {
	/**
	 * Time of the last hold release, used by handleHold to space out repeated releases.
	 */
	private var lastHoldTime: Long = 0

	private val countHandler: ByteCountHandler by lazy {
		ByteCountHandler()
	}
	private val needCommandHandler: NeedCommandHandler by lazy {
		NeedCommandHandler(vpnService, worker, commandSender)
	}

	fun handleMessage(command: String) {
		if (command.startsWith(">")) {
			if (command.contains(":")) {
				val ss = command.split(":".toRegex(), limit = 2).toTypedArray()
				val pulledArgument = ss[1]
				// Drops the leading '>', so ">STATE:1234,CONNECTED" gives the name STATE and the
				// argument "1234,CONNECTED".
				val syncCommand = ss[0].substring(1)
				when (syncCommand) {
					"NEED-OK" -> {
						needCommandHandler.handleNeedOk(pulledArgument)
					}
					"HOLD" -> {
						handleHold()
					}
					"FATAL" -> {
						handleFatal(pulledArgument)
					}
					"STATE" -> {
						handleState(pulledArgument)
					}
					"BYTECOUNT" -> {
						countHandler.parseCounts(pulledArgument)
					}
					"PASSWORD" -> {
						handlePassword(pulledArgument)
					}
				}
				return
			}
		}
		if (command.startsWith("SUCCESS:")) {
			return
		}
	}

	private fun handlePassword(argument: String) {
		try {

			val start = argument.indexOf('\'') + 1
			val end = argument.indexOf('\'', start)
			val cmd = argument.substring(start, end)

			// A verification-failure notice gets no reply, so credentials are not resent; only the
			// 'Auth' type is answered.
			if (!argument.contains("Verification Failed")) {
				if (cmd == "Auth") {

					// Null credentials are sent as an empty quoted string.
					var str = String.format("username '%s' %s\n", cmd, quoteArg(UserAuth.getInstance().username))
					commandSender.send(str)

					str = String.format("password '%s' %s\n", cmd, quoteArg(UserAuth.getInstance().password))
					commandSender.send(str)

				} else {
					Logger.logWarnWithTag("OpenVpn", "Openvpn requires Authentication type but no password/key information available")
				}
			}
		} catch (se: StringIndexOutOfBoundsException) {
			Logger.logWarnWithTag("OpenVpn", "Could not parse management Password command: $argument")
		}
	}

	// Wraps a value in double quotes for the management interface, escaping backslashes,
	// quotes and line breaks.
	private fun quoteArg(value: String?): String {
		val v = value ?: ""
		// Backslashes are escaped before quotes; otherwise the backslash added in front of each
		// quote would be doubled again.
		return "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"")
			.replace("\n", "\\n").replace("\r", "\\r") + "\""
	}

	private fun handleHold() {
		// Avoid releasing the hold again too quickly after the previous one
		if (System.currentTimeMillis() - lastHoldTime < 5000) {
			try {
				Thread.sleep(3000)
			} catch (interruptedException: InterruptedException) {
			}
		}
		lastHoldTime = System.currentTimeMillis()
		// Byte-count reports every 2 seconds and state notifications are switched on after each
		// release.
		commandSender.send("hold release\n")
		commandSender.send("bytecount 2\n")
		commandSender.send("state on\n")
	}

	private fun handleState(arg: String) {
		// The second field is the state name, so "1234,CONNECTED" gives CONNECTED; a line with
		// only one field changes nothing.
		val argv = arg.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
		Logger.logDebugWithTag("OpenVpn", arg)
		if (argv.size > 1) {
			val vpnState = VpnState.StatusParser.parseStatus(argv[1])
			vpnService.statusHolder.setState(vpnState)
			Logger.logDebugWithTag("OpenVpn", argv[1] + "  status -> " + vpnState)
		}
	}

	private fun handleFatal(arg: String) {
		vpnService.statusHolder.setState(8L)
		Logger.logDebugWithTag("OpenVpn", "$arg  status -> 8")
	}
}
