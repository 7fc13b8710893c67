/*
 * Sale dialog click event carrying a via source string and a click flag stored as true or false
 * text, each setter returning itself.
 */
package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

class ClickDialogSaleEvent : BaseReportEvent("click_dialog_sale"){
    fun withVia(from:String):ClickDialogSaleEvent{
        addParam("via",from)
        return this
    }


    fun withClick(z:Boolean):ClickDialogSaleEvent{
        addParam("click",z.toString())
        return this
    }
}
