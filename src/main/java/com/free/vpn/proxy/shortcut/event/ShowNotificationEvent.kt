/*
 * Notification shown event; withVia stores the integer source as decimal text under via.
 */
package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

class ShowNotificationEvent : BaseReportEvent("show_notification") {
    fun withVia(i:Int):ShowNotificationEvent{
        addParam("via",i.toString())
        return this
    }

}
