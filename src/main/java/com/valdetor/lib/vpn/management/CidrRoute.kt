package com.valdetor.lib.vpn.management

/**
 * An IPv4 address with a prefix length, built from a dotted netmask ("255.255.255.0" gives 24).
 */
class CidrRoute(val dest: String, mask: String) {
    var prefixLength: Int = 32 - java.lang.Long.numberOfTrailingZeros(ipToLong(mask) or (1L shl 32))

    fun networkValue(): Long = ipToLong(dest)

    override fun toString(): String = "$dest/$prefixLength"

    companion object {
        fun ipToLong(ip: String): Long {
            var value = 0L
            for (part in ip.split(".")) {
                value = (value shl 8) + part.toLong()
            }
            return value
        }
    }
}
