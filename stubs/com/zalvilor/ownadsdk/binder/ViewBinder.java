// Stand-in for the maker's house-ad SDK's view binder under its other name
// (com.zalvilor.ownadsdk.binder.ViewBinder): bind... calls, each writing one part of the house ad
// into the view with that id.
package com.zalvilor.ownadsdk.binder;

import android.content.Context;
import android.view.View;

import com.zalvilor.ownadsdk.OwnNativeAd;

public class ViewBinder extends com.zalvilor.ownadsdk.view.ViewBinder {

    public ViewBinder(Context context, OwnNativeAd ad, View root) {
        super(context, ad, root);
    }

    public ViewBinder bindTitle(int id) {
        setTitleId(id);
        return this;
    }

    public ViewBinder bindDescription(int id) {
        setBodyId(id);
        return this;
    }

    public ViewBinder bindIcon(int id) {
        setIconId(id);
        return this;
    }

    public ViewBinder bindImage(int id) {
        setImageId(id);
        return this;
    }

    public ViewBinder bindCallToAction(int id) {
        setCallToActionId(id);
        return this;
    }
}
