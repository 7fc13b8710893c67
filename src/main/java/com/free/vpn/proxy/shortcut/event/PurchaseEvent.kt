/*
 * Base for purchase button events. Callers chain withVia, withSuccess and withPlayResult to
 * describe the outcome. sendEvent then adds ins_time from PurchaseGuide.getElapsedTime() right
 * before the base send, so the value reflects the moment of sending, not of construction.
 */
package com.free.vpn.proxy.shortcut.event

import com.free.vpn.proxy.shortcut.purchase.guide.PurchaseGuide
import com.zalvilor.android.googleplay.util.PurchaseResult
import com.zalvilor.commonlibrary.report.BaseReportEvent

open class PurchaseEvent(event:String) :BaseReportEvent(event){
    fun withPlayResult(result: PurchaseResult):PurchaseEvent{
        // A cancelled result only gets failure_reason manually_cancelled. Any other result is
        // recorded as google_play_error and also gets play_error_code set to the response code as
        // text.
        if(result.isCancelled()){
            addParam("failure_reason","manually_cancelled")
        }else{
            addParam("failure_reason","google_play_error")
            withPlayErrorCode(result.getResponse().toString())
        }
        return this
    }

    fun withSuccess(z:Boolean):PurchaseEvent{
        addParam("is_successful",z.toString())
        return this
    }

    fun withPlayErrorCode(reason:String):PurchaseEvent{
        addParam("play_error_code",reason)
        return this
    }

    fun withVia(from:String):PurchaseEvent{
        addParam("via",from)
        return this
    }

    override fun sendEvent(): Boolean {
        addParam("ins_time", PurchaseGuide.getElapsedTime().toString())
        return super.sendEvent()
    }
}
