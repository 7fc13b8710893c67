package com.free.vpn.proxy.shortcut.billing

// 内购加载完成
//billingManager有多个实例，只能在外部监听
class BillingReadyEvent
