/*
 * Splash page event; withIsVip reads UserManager2.isVip() when called and stores true or false
 * text under the isVip key.
 */
package com.free.vpn.proxy.shortcut.event

import com.free.vpn.proxy.shortcut.user.UserManager2
import com.zalvilor.commonlibrary.report.BaseReportEvent

class ShowPageSplashEvent : BaseReportEvent("show_page_splash") {
    fun withIsVip():ShowPageSplashEvent{
        addParam("isVip",UserManager2.isVip().toString())
        return this
    }
}
