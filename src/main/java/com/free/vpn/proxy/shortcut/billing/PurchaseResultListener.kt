/*
 * Receives a purchase outcome together with the SkuDetails it was launched for; the result may be
 * null.
 */
package com.free.vpn.proxy.shortcut.billing

import com.zalvilor.android.googleplay.util.IabResult
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.android.googleplay.util.SkuDetails

//带有上下文信息
interface PurchaseResultListener {
    fun onResult(sku: SkuDetails, result: IabResult?, p: Purchase?)
}
