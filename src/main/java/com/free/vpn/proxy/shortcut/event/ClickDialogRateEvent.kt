/*
 * Rate dialog click event; withRating stores the integer as decimal text under rating and returns
 * itself.
 */
package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

class ClickDialogRateEvent: BaseReportEvent("click_dialog_rate"){
    fun withRating(i:Int):ClickDialogRateEvent{
        addParam("rating",i.toString())
        return this
    }

}
