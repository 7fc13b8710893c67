/*
 * Receives either an error message or the owned purchases that queryPurchases found.
 */
package com.free.vpn.proxy.shortcut.billing

import com.zalvilor.android.googleplay.util.Purchase
import java.util.ArrayList

interface PurchasesCallback {
    fun onFailure(message: String)
    fun onPurchasesLoaded(purchases: ArrayList<Purchase>)
}
