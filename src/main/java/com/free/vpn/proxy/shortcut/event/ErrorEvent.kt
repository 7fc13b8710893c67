/*
 * Base for failure events. withErrorCode turns a null code into the literal unkown, and withNoAd
 * writes no ad. Both return ErrorEvent, so chained calls lose the subclass type.
 */
package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

open class ErrorEvent(event:String) : BaseReportEvent(event){
    fun withErrorCode(errorCode:String?):ErrorEvent{
        addParam("error_code",errorCode?:"unkown")
        return this
    }


    fun withNoAd():ErrorEvent{
        addParam("error_code","no ad")
        return this
    }
}
