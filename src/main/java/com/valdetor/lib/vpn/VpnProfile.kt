package com.valdetor.lib.vpn

import com.valdetor.lib.vpn.ss.config.ServerConfig2

/**
 * VPN 配置文件类
 * 包含地址列表和服务器设置
 */

class VpnProfile(val addresses: List<String>?, val settings: ServerConfig2)
