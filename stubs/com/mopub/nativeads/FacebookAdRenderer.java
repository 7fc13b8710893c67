// Stand-in for the MoPub SDK's FacebookAdRenderer (Facebook ads mediated by MoPub): renders a
// native ad into the layout and views its FacebookViewBinder names.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fills the named views with fixed placeholder text and a solid-colour image, puts the title into
 * the advertiser-name view as well, and never touches the AdChoices container; the SDK's renderer
 * binds the loaded Facebook ad's own content and places the AdChoices view there.
 */
public class FacebookAdRenderer implements MoPubAdRenderer {

    private final FacebookViewBinder binder;

    public FacebookAdRenderer(FacebookViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view) {
        PlaceholderAd.setText(view, binder.titleId, PlaceholderAd.TITLE);
        PlaceholderAd.setText(view, binder.advertiserNameId, PlaceholderAd.TITLE);
        PlaceholderAd.setText(view, binder.textId, PlaceholderAd.TEXT);
        PlaceholderAd.setText(view, binder.callToActionId, PlaceholderAd.CALL_TO_ACTION);
        PlaceholderAd.setImage(view, binder.adIconViewId);
        PlaceholderAd.setImage(view, binder.mediaViewId);
    }

    public static class FacebookViewBinder {

        final int layoutId;
        final int titleId;
        final int textId;
        final int mediaViewId;
        final int adIconViewId;
        final int adChoicesRelativeLayoutId;
        final int advertiserNameId;
        final int callToActionId;

        private FacebookViewBinder(Builder builder) {
            layoutId = builder.layoutId;
            titleId = builder.titleId;
            textId = builder.textId;
            mediaViewId = builder.mediaViewId;
            adIconViewId = builder.adIconViewId;
            adChoicesRelativeLayoutId = builder.adChoicesRelativeLayoutId;
            advertiserNameId = builder.advertiserNameId;
            callToActionId = builder.callToActionId;
        }

        public static class Builder {
            private final int layoutId;
            private int titleId;
            private int textId;
            private int mediaViewId;
            private int adIconViewId;
            private int adChoicesRelativeLayoutId;
            private int advertiserNameId;
            private int callToActionId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder titleId(int id) {
                titleId = id;
                return this;
            }

            public Builder textId(int id) {
                textId = id;
                return this;
            }

            public Builder mediaViewId(int id) {
                mediaViewId = id;
                return this;
            }

            public Builder adIconViewId(int id) {
                adIconViewId = id;
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                adChoicesRelativeLayoutId = id;
                return this;
            }

            public Builder advertiserNameId(int id) {
                advertiserNameId = id;
                return this;
            }

            public Builder callToActionId(int id) {
                callToActionId = id;
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
