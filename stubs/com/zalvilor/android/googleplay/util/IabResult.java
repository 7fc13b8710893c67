// Stand-in for the Google Play billing wrapper's IabResult: a response code and its message.
// The codes are Play Billing's: 0 is OK and 1 is "user canceled"; any other code is a failure.
package com.zalvilor.android.googleplay.util;

public class IabResult implements BillingResult, PurchaseResult {
    static final int OK = 0;
    static final int USER_CANCELED = 1;

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isCancelled() {
        return response == USER_CANCELED;
    }

    @Override
    public String toString() {
        return "IabResult: " + response + " " + message;
    }
}
