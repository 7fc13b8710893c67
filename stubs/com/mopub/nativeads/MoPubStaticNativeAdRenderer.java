// Stand-in for the MoPub SDK's MoPubStaticNativeAdRenderer: renders a MoPub-served native ad (the
// stand-in's placeholder ad) into the layout and views its ViewBinder names.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {

    private final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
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
        PlaceholderAd.setImage(view, binder.mainImageId);
    }
}
