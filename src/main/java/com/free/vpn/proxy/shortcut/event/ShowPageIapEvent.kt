/*
 * IAP page event; withIsPremium reads UserManager2.isVip() when it is called, not at send, and
 * stores true or false under is_premium.
 */
package com.free.vpn.proxy.shortcut.event

import com.free.vpn.proxy.shortcut.user.UserManager2
import com.zalvilor.commonlibrary.report.BaseReportEvent

class ShowPageIapEvent:BaseReportEvent("show_page_iap") {
    fun withIsPremium():ShowPageIapEvent{
        addParam("is_premium",UserManager2.isVip().toString())
        return this
    }
}
