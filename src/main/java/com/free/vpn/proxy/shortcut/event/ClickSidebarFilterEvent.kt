/*
 * Sidebar filter click event; withVia stores the given string under via and returns itself.
 */
package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

class ClickSidebarFilterEvent: BaseReportEvent("click_sidebar_filter"){
    fun withVia(via:String):ClickSidebarFilterEvent{
        addParam("via",via)
        return this
    }
}
