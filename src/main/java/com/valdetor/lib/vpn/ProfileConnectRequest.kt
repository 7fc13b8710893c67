package com.valdetor.lib.vpn

/**
 * 使用服务器配置文件连接的请求类型
 */

class ProfileConnectRequest(config: VpnProfile) : VpnRequest<VpnProfile>(1, config)
