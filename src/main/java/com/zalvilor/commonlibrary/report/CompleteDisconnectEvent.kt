package com.zalvilor.commonlibrary.report

// 完整断开连接事件
class CompleteDisconnectEvent : BaseReportEvent("complete_disconnect")
