// Stand-in for Google Play services' ApiException: a Google API call (here, sign-in) that failed.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
