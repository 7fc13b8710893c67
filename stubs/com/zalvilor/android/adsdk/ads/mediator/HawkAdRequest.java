// Stand-in for the maker's ad SDK's HawkAdRequest: the options of one ad request, here the MoPub
// view binder the SDK would render a MoPub-served ad with (the stand-in serves only its own
// placeholder ad, so it renders none).
package com.zalvilor.android.adsdk.ads.mediator;

import com.mopub.nativeads.ViewBinder;

public class HawkAdRequest {

    private ViewBinder moPubViewBinder;

    public HawkAdRequest setMoPubViewBinder(ViewBinder binder) {
        moPubViewBinder = binder;
        return this;
    }
}
