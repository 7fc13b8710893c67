// Stand-in for the MoPub SDK's GooglePlayServicesAdRenderer (AdMob ads mediated by MoPub): renders
// a native ad into the layout and views its MediaViewBinder names, as MoPubStaticNativeAdRenderer
// does.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer extends MoPubStaticNativeAdRenderer {

    public GooglePlayServicesAdRenderer(ViewBinder binder) {
        super(binder);
    }
}
