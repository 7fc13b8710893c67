// Stand-in for Google Mobile Ads' NativeContentAdView: the container of a content ad, told which
// child shows which asset, its logo too.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeContentAdView extends NativeAdView {

    private View logoView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setLogoView(View view) {
        logoView = view;
    }
}
