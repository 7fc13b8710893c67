// Stand-in for the Google Play billing wrapper's BillingHelper; the code uses only its purchase
// callback, which IabHelper's purchase flow can call (IabResult is a BillingResult).
package com.zalvilor.android.googleplay.util;

public final class BillingHelper {
    private BillingHelper() {
    }

    public interface OnPurchaseFinishedListener extends IabHelper.OnIabPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);

        @Override
        default void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            onPurchaseFinished(result, purchase);
        }
    }
}
