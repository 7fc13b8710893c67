package com.valdetor.lib.vpn

/**
 * VPN 配置类
 * 包含远程服务器列表和配置文本
 */

class VpnConfig(val remotes: List<String>?, val configText: String)
