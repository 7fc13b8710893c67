// Stand-in for the maker's house-ad SDK's OwnNativeAd (com.zalvilor.ownadsdk): one house ad (title,
// description, icon and image addresses, call to action). The binder it returns writes the ad into
// the views of a layout by id; the SDK's three binder names are one binder here (ViewBinder.Builder
// extends binder.ViewBinder, which extends view.ViewBinder).
package com.zalvilor.ownadsdk;

import android.content.Context;
import android.view.View;

public class OwnNativeAd {

    public final String title;
    public final String description;
    public final String iconUrl;
    public final String imageUrl;
    public final String callToAction;

    public OwnNativeAd(String title, String description, String iconUrl, String imageUrl,
                       String callToAction) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.callToAction = callToAction;
    }

    public ViewBinder.Builder createViewBinder(Context context, View root) {
        return new ViewBinder.Builder(context, this, root);
    }

    public com.zalvilor.ownadsdk.binder.ViewBinder bindView(Context context, View root) {
        return createViewBinder(context, root);
    }
}
