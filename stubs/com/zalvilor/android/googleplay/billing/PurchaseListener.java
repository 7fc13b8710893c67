// Stand-in for the Google Play billing wrapper's billing.PurchaseListener: the callback a screen
// hands to a purchase (purchase(activity, sku, type, requestCode, listener, extra)), that is
// IabHelper's purchase callback.
package com.zalvilor.android.googleplay.billing;

import com.zalvilor.android.googleplay.util.IabHelper;

public interface PurchaseListener extends IabHelper.OnIabPurchaseFinishedListener {
}
