package com.valdetor.lib.vpn.management

/**
 * The user name and password answered to OpenVPN's 'Auth' password request.
 */
class UserAuth private constructor() {
    var username: String = ""
    var password: String = ""

    companion object {
        private val instance = UserAuth()

        @JvmStatic
        fun getInstance(): UserAuth = instance
    }
}
