// Stand-in for the MoPub SDK's NativeErrorCode: why a native ad request failed.
package com.mopub.nativeads;

public enum NativeErrorCode {
    CONNECTION_ERROR,
    INVALID_REQUEST_URL,
    NETWORK_NO_FILL,
    NATIVE_RENDERER_CONFIGURATION
}
