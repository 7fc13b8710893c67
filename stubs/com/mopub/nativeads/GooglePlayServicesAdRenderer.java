// Stand-in for the MoPub SDK's GooglePlayServicesAdRenderer (AdMob ads mediated by MoPub): renders
// a native ad into the layout and views its MediaViewBinder names.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {

    private final MediaViewBinder binder;

    public GooglePlayServicesAdRenderer(MediaViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view) {
        PlaceholderAd.setText(view, binder.titleId, PlaceholderAd.TITLE);
        PlaceholderAd.setText(view, binder.textId, PlaceholderAd.TEXT);
        PlaceholderAd.setText(view, binder.callToActionId, PlaceholderAd.CALL_TO_ACTION);
        PlaceholderAd.setImage(view, binder.iconImageId);
        PlaceholderAd.setImage(view, binder.mediaLayoutId);
    }
}
