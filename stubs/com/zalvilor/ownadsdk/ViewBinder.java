// Stand-in for the maker's house-ad SDK's ViewBinder, whose Builder is the binder under a third set
// of names (titleId, descriptionId, iconId, imageId, callToActionId).
package com.zalvilor.ownadsdk;

import android.content.Context;
import android.view.View;

public class ViewBinder {

    private ViewBinder() {
    }

    public static class Builder extends com.zalvilor.ownadsdk.binder.ViewBinder {

        public Builder(Context context, OwnNativeAd ad, View root) {
            super(context, ad, root);
        }

        public Builder titleId(int id) {
            setTitleId(id);
            return this;
        }

        public Builder descriptionId(int id) {
            setBodyId(id);
            return this;
        }

        public Builder iconId(int id) {
            setIconId(id);
            return this;
        }

        public Builder imageId(int id) {
            setImageId(id);
            return this;
        }

        public Builder callToActionId(int id) {
            setCallToActionId(id);
            return this;
        }
    }
}
