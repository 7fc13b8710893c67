package com.valdetor.lib.vpn.ss

/**
 * Local broadcasts about the Shadowsocks connection, and the extras they carry.
 */
object SsBroadcastActions {
    enum class ActionType(val action: String) {
        START("com.valdetor.lib.vpn.ss.START"),
        STOP("com.valdetor.lib.vpn.ss.STOP"),
        ON_STATUS_CHANGE("com.valdetor.lib.vpn.ss.ON_STATUS_CHANGE");

        fun matches(action: String?): Boolean = this.action == action
    }

    enum class ExtraKey(val key: String) {
        CONNECTION_ID("connectionId"),
        ERROR_CODE("errorCode"),
        PAYLOAD("payload")
    }
}
