// Stand-in for the MoPub SDK's MoPubErrorCode: why an interstitial, banner or rewarded video failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    VIDEO_NOT_AVAILABLE
}
