// Part of the MoPub SDK stand-in (no counterpart in the SDK): the fixed content of the placeholder
// native ad and the binding of it into the views a binder names. The image is a solid colour drawn
// in code; nothing is fetched.
package com.mopub.nativeads;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class PlaceholderAd {

    static final String TITLE = "Ad";
    static final String TEXT = "A placeholder ad.";
    static final String CALL_TO_ACTION = "Learn more";

    private PlaceholderAd() {
    }

    static void setText(View root, int id, String text) {
        View view = id == 0 ? null : root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** An ImageView gets the image; another container gets an ImageView holding it. */
    static void setImage(View root, int id) {
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x42, 0x85, 0xF4));
        BitmapDrawable image = new BitmapDrawable(view.getResources(), bitmap);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(image);
        } else if (view instanceof ViewGroup) {
            ImageView imageView = new ImageView(view.getContext());
            imageView.setImageDrawable(image);
            ((ViewGroup) view).addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
