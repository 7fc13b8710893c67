// Stand-in for Google Mobile Ads' UnifiedNativeAd: a native ad of the unified format with the
// placeholder content of NativeAd.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd extends NativeAd {
}
