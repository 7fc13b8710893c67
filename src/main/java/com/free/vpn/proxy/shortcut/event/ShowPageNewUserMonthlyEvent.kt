/*
 * New-user monthly page event. withTypeNew and withTypeOld write new or old under the same type
 * key. withClick stores the click flag as true or false text under is_click. Each setter returns
 * itself.
 */
package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

class ShowPageNewUserMonthlyEvent :BaseReportEvent("show_page_newusermonthly") {
    fun withTypeNew():ShowPageNewUserMonthlyEvent{
        addParam("type","new")
        return this
    }

    fun withTypeOld():ShowPageNewUserMonthlyEvent{
        addParam("type","old")
        return this
    }

    fun withClick(z:Boolean):ShowPageNewUserMonthlyEvent{
        addParam("is_click",z.toString())
        return this
    }
}
