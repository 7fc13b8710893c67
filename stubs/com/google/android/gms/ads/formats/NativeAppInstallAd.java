// Stand-in for Google Mobile Ads' NativeAppInstallAd: an app-install native ad with the placeholder
// content of NativeAd and an icon.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
    public Image getIcon() {
        return new PlaceholderImage();
    }
}
