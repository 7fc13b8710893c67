package com.zalvilor.commonlibrary.report

// 获取服务器配置事件
class GetServerConfigsEvent : BaseReportEvent("get_server_configs")
