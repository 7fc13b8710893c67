// Stand-in for the maker's house-ad SDK's OwnNativeAd (com.zalvilor.ownadsdk): one house ad, here
// the placeholder content (title "Ad", a description, a call to action; its images carry no
// address). Nothing in the build loads a house ad: the older ad views only draw one they are
// handed. The binder it returns writes the ad into the views of a layout by id; the SDK's three
// binder names are one binder here (ViewBinder.Builder extends binder.ViewBinder, which extends
// view.ViewBinder).
package com.zalvilor.ownadsdk;

import android.content.Context;
import android.view.View;

public class OwnNativeAd {

    public final String title = "Ad";
    public final String description = "A placeholder ad.";
    public final String iconUrl = null;
    public final String imageUrl = null;
    public final String callToAction = "Learn more";

    public ViewBinder.Builder createViewBinder(Context context, View root) {
        return new ViewBinder.Builder(context, this, root);
    }

    public com.zalvilor.ownadsdk.binder.ViewBinder bindView(Context context, View root) {
        return createViewBinder(context, root);
    }
}
