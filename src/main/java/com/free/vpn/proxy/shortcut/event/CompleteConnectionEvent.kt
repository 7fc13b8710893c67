/*
 * Connection-complete event that tags the protocol only at send time. sendEvent reads
 * VpnProtocolStore, maps 0 to openvpn and 1 to shadowsocks, adds the_protocol, then delegates to
 * the base send.
 */
package com.free.vpn.proxy.shortcut.event

import com.free.vpn.proxy.shortcut.settings.VpnProtocolStore
import com.zalvilor.commonlibrary.report.BaseReportEvent

class CompleteConnectionEvent:BaseReportEvent("complete_connection"){

    /**
     * 填充协议类型字段
     */
    private fun putProtocol(){
        // Any other stored value still adds the_protocol, with an empty string as its value.
        val s = when (VpnProtocolStore.getProtocol()) {
            0 ->{
                "openvpn"
            }
            1 ->{
                "shadowsocks"
            }
            else -> ""
        }
        addParam("the_protocol",s)
    }

    override fun sendEvent(): Boolean {
        putProtocol()
        return super.sendEvent()
    }
}
