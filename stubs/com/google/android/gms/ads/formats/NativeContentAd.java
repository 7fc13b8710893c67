// Stand-in for Google Mobile Ads' NativeContentAd: a content native ad with the placeholder
// content of NativeAd and a logo.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
    public Image getLogo() {
        return new PlaceholderImage();
    }
}
