/*
 * Parses a byte-count line into two counters held in the companion object, so every instance
 * shares them.
 */
package com.valdetor.lib.vpn.management2

class ByteCountHandler {

	// Parses a ">BYTECOUNT:<in>,<out>" argument
	fun parseCounts(argument: String) {
		val commaIndex = argument.indexOf(',')
		bytesIn = argument.substring(0, commaIndex).toLong()
		bytesOut = argument.substring(commaIndex + 1).toLong()
	}

	companion object {
		private var bytesIn: Long = 0
		private var bytesOut: Long = 0
	}
}
