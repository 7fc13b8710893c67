/*
 * Purchase-finished listener used by launchPurchaseFlow. The base class handles VIP state and
 * analytics using the SKU string taken from the details. The caller then gets the original
 * SkuDetails with the result, if its weakly held listener still exists.
 */
package com.free.vpn.proxy.shortcut.billing

import com.zalvilor.android.googleplay.util.IabResult
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.android.googleplay.util.SkuDetails
import java.lang.ref.WeakReference

class SkuPurchaseListener(via: String, sku: SkuDetails, listener: PurchaseResultListener?) :
    BasePurchaseListener(via, sku.sku) {

    private val skuDetails = sku
    private val listenerRef = WeakReference(listener)

    override fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?) {
        super.onIabPurchaseFinished(result, purchase)
        listenerRef.get()?.onResult(skuDetails, result, purchase)
    }
}
