/*
 * Connection start event built by chaining setters. Each setter stores one string parameter and
 * returns itself: is_premium as true or false, plus destination country, region, IP and port, and
 * the source IP country. The port arrives already as a string, so callers must format it
 * themselves.
 */
package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

class StartConnectionEvent : BaseReportEvent("start_connection"){

    fun withPremium(z:Boolean):StartConnectionEvent{
        addParam("is_premium",z.toString())
        return this
    }

    fun withDesCountry(counrtyCode:String):StartConnectionEvent{
        addParam("des_country",counrtyCode)
        return this
    }

    fun withDesRegion(region:String):StartConnectionEvent{
        addParam("des_region",region)
        return this
    }

    fun withDesIp(ip:String):StartConnectionEvent{
        addParam("des_ip",ip)
        return this
    }

    fun withDesPort(port:String):StartConnectionEvent{
        addParam("des_port",port)
        return this
    }

    fun withSrcIpCountry(userCountry:String):StartConnectionEvent{
        addParam("src_ip_country",userCountry)
        return this
    }

}
