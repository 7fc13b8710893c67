// Stand-in for the Google Play billing wrapper's BillingResult: the outcome a BillingHelper
// purchase listener is given. IabResult is the one implementation.
package com.zalvilor.android.googleplay.util;

public interface BillingResult {
    boolean isFailure();
}
