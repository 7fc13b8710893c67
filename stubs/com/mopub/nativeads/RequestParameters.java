// Stand-in for the MoPub SDK's RequestParameters: extra targeting for a native ad request; the
// placeholder ads of the stand-in take none.
package com.mopub.nativeads;

public class RequestParameters {

    private RequestParameters() {
    }

    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
