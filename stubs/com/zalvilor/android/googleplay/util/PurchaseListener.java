// Stand-in for the Google Play billing wrapper's PurchaseListener: the callback a screen hands to
// a purchase flow (launchPurchaseFlow(activity, sku, type, requestCode, listener, extra)), that is
// IabHelper's purchase callback.
package com.zalvilor.android.googleplay.util;

public interface PurchaseListener extends IabHelper.OnIabPurchaseFinishedListener {
}
