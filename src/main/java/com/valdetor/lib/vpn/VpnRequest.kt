package com.valdetor.lib.vpn

/**
 * VPN 连接请求基类
 * 定义连接时提交的请求参数
 */

open class VpnRequest<T>(private val type: Int, val payload: T)
