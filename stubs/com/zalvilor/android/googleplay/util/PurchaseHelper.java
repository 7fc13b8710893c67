// Stand-in for the Google Play billing wrapper's PurchaseHelper; the code uses only its purchase
// callback, which IabHelper's purchase flow can call (IabResult is a PurchaseResult).
package com.zalvilor.android.googleplay.util;

public final class PurchaseHelper {
    private PurchaseHelper() {
    }

    public interface OnPurchaseFinishedListener extends IabHelper.OnIabPurchaseFinishedListener {
        void onPurchaseFinished(PurchaseResult result, Purchase purchase);

        @Override
        default void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            onPurchaseFinished(result, purchase);
        }
    }
}
