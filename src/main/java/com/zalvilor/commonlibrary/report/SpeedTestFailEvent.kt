package com.zalvilor.commonlibrary.report

// 测速失败事件
class SpeedTestFailEvent : BaseReportEvent("speed_test_fail")
