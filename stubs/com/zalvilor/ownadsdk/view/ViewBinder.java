// Stand-in for the maker's house-ad SDK's view binder (com.zalvilor.ownadsdk.view.ViewBinder): each
// set...Id call writes one part of the house ad into the view with that id of the ad's layout
// (texts at once, images through Picasso).
package com.zalvilor.ownadsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalvilor.ownadsdk.OwnNativeAd;

public class ViewBinder {

    protected final Context context;
    protected final OwnNativeAd ad;
    protected final View root;

    public ViewBinder(Context context, OwnNativeAd ad, View root) {
        this.context = context;
        this.ad = ad;
        this.root = root;
    }

    public ViewBinder setTitleId(int id) {
        setText(id, ad.title);
        return this;
    }

    public ViewBinder setBodyId(int id) {
        setText(id, ad.description);
        return this;
    }

    public ViewBinder setContentId(int id) {
        return setBodyId(id);
    }

    public ViewBinder setIconId(int id) {
        setImage(id, ad.iconUrl);
        return this;
    }

    public ViewBinder setImageId(int id) {
        setImage(id, ad.imageUrl);
        return this;
    }

    public ViewBinder setCallToActionId(int id) {
        setText(id, ad.callToAction);
        return this;
    }

    private void setText(int id, String text) {
        View view = root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private void setImage(int id, String url) {
        View view = root.findViewById(id);
        if (view instanceof ImageView && !TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into((ImageView) view);
        }
    }
}
