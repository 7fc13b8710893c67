package com.valdetor.lib.vpn

import com.valdetor.lib.vpn.ss.vpn.ConnectResult

/**
 * VPN 连接回调接口
 * 用于监听 VPN 连接成功和失败事件
 */

interface VpnCallback {
    fun onSuccess()
    /**
     * VpnService reacts to any error by tearing down and reporting status 8.
     */
    fun onError(errorCode: ConnectResult)
}
