/*
 * Stores the chosen VPN protocol number in PrefsHelper under current_vpn_protocol; the two
 * functions and the property read and write that same key.
 */
package com.free.vpn.proxy.shortcut.settings

import com.zalvilor.commonlibrary.AppContext
import com.valdetor.lib.utils.PrefsHelper

object VpnProtocolStore {
    // The same stored value as a property, as ProtocolActivity uses it.
    var protocol: Int
        /**
         * The JvmName renames keep these accessors from clashing with getProtocol and setProtocol
         * on the JVM.
         */
        @JvmName("readProtocol") get() = getProtocol()
        @JvmName("writeProtocol") set(value) = setProtocol(value)

    fun setProtocol(protocol: Int) {
        PrefsHelper.getInstance(AppContext.getApplication()).setInt("current_vpn_protocol", protocol)
    }

    fun getProtocol(): Int {
        // Gives 0 when nothing has been saved.
        return PrefsHelper.getInstance(AppContext.getApplication()).getInt("current_vpn_protocol", 0)
    }
}
