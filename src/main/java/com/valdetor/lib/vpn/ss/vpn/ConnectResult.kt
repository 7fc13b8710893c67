package com.valdetor.lib.vpn.ss.vpn

/**
 * Outcome of a connect attempt; code is what a broadcast carries as its error code.
 */
enum class ConnectResult(val code: Int) {
    NO_ERROR(0),
    UNEXPECTED(1),
    VPN_START_FAILURE(2),
    SHADOWSOCKS_START_FAILURE(3),
    SERVER_UNREACHABLE(4),
    UDP_RELAY_NOT_ENABLED(5),
    INVALID_SERVER_CREDENTIALS(6)
}
