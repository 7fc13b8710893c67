package com.valdetor.lib.vpn

/**
 * 使用完整配置连接的请求类型
 */

class ConfigConnectRequest(config: VpnConfig) : VpnRequest<VpnConfig>(0, config)
