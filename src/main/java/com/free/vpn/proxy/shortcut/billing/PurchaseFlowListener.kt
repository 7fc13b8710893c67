/*
 * Purchase-finished listener used by launchSkuPurchaseFlow. The base handling of VIP state, order
 * id and analytics runs first, and then the same result and purchase are forwarded to the caller's
 * listener if its reference is still set.
 */
package com.free.vpn.proxy.shortcut.billing

import com.zalvilor.android.googleplay.util.IabHelper
import com.zalvilor.android.googleplay.util.IabResult
import com.zalvilor.android.googleplay.util.Purchase
import java.lang.ref.WeakReference

class PurchaseFlowListener(
    via: String,
    sku: String,
    private val listener: IabHelper.OnIabPurchaseFinishedListener?
) : BasePurchaseListener(via, sku) {

    private val listenerRef = WeakReference(listener)

    override fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?) {
        super.onIabPurchaseFinished(result, purchase)
        listenerRef.get()?.onIabPurchaseFinished(result, purchase)
    }
}
