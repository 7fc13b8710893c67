// Stand-in for Google Mobile Ads' NativeAppInstallAdView: the container of an app-install ad,
// told which child shows which asset, its icon too.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {

    private View iconView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setIconView(View view) {
        iconView = view;
    }
}
