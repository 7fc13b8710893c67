/*
 * Writes raw command text to the management socket and flushes it; with a null socket or stream,
 * send does nothing, and write failures are only logged.
 */
package com.valdetor.lib.vpn.management2

import android.net.LocalSocket
import com.zalvilor.commonlibrary.util.Logger

class CommandSender(
	private val socket: LocalSocket?
) {

	fun send(cmd: String) {
		try {
			socket?.let {
				val out = it.outputStream
				out?.let {
					try {
						out.write(cmd.toByteArray())
						out.flush()
					} catch (e: Exception) {
						Logger.logWarnWithTag("OpenVpn", "send command failed " + e.message)
					}
				}
			}
		} catch (e: Exception) {
			Logger.logWarnWithTag("OpenVpn", "send command failed " + e.message)
		}
	}
}
