// Stand-in for Facebook Audience Network's AdError: why a load failed; a() is the error code.
package com.facebook.ads;

public class AdError {

    static final int NO_FILL = 1001;

    private final int code;

    AdError(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
