/*
 * Holds the VPN state as one process-wide Long in a companion object and classifies it: 7 is
 * connected, 1 through 6 is connecting, and any other value, including the initial 0, 9 and -1, is
 * disconnected. @Volatile makes each write visible to other threads.
 */
package com.valdetor.lib.vpn

/**
 * VPN 状态管理类
 * 维护 VPN 的连接状态
 */

class VpnState {
    companion object {
        @Volatile
        private var currentState: Long = 0
        private val commandDictionaryLazy = lazy {
            mapOf(
                "WAIT" to 1L,
                "AUTH" to 3L,
                "GET_CONFIG" to 4L,
                "ASSIGN_IP" to 5L,
                "ADD_ROUTES" to 6L,
                "CONNECTED" to 7L,
                "EXITING" to 9L,
                "RECONNECTING" to 2L
            )
        }

        private val commandDictionary: Map<String, Long>
            get() = commandDictionaryLazy.value

        fun setState(state: Long) {
            currentState = state
        }

        fun getState(): Long = currentState

        fun getCurrentState(): Long = getState()

        /**
         * Unknown names give -1, which the predicates treat as disconnected; for example, "AUTH"
         * gives 3, so isConnecting returns true.
         */
        fun getCommandCode(command: String): Long {
            return commandDictionary[command] ?: -1L
        }

        fun isDisconnectedState(): Boolean {
            return !isConnected() && !isConnecting()
        }

        fun isDisconnected(): Boolean = isDisconnectedState()

        /**
         * True once the VPN was stopped (EXITING, 9).
         */
        fun isStopped(): Boolean = getState() == 9L

        fun isConnectedState(): Boolean = isConnected()

        fun isConnectingState(): Boolean = isConnecting()

        fun isConnected(): Boolean {
            return getState() == 7L
        }

        fun isConnecting(): Boolean {
            // RECONNECTING maps to 2, so it counts as connecting rather than disconnected.
            return getState() in 1L..6L
        }
    }

    object StatusParser {
        /**
         * Delegates to getCommandCode, so an unknown command also gives -1.
         */
        fun parseStatus(command: String): Long = getCommandCode(command)
    }
}
