// Stand-in for the Google Play billing wrapper's PurchaseResult: the outcome a PurchaseHelper
// purchase listener is given. IabResult is the one implementation.
package com.zalvilor.android.googleplay.util;

public interface PurchaseResult {
    boolean isFailure();

    boolean isCancelled();

    int getResponse();
}
