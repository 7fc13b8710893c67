/*
 * Notification click event: withVia stores the integer source as text under via, while
 * withProcessClick and withProcessClear write click or clear under process; each setter returns
 * itself for chaining.
 */
package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

class ClickNotificationEvent:BaseReportEvent("click_notification") {

    fun withVia(i:Int):ClickNotificationEvent{
        addParam("via",i.toString())
        return this
    }

    fun withProcessClick():ClickNotificationEvent{
        addParam("process","click")
        return this
    }

    fun withProcessClear():ClickNotificationEvent{
        addParam("process","clear")
        return this
    }
}
