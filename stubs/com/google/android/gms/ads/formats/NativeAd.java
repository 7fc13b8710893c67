// Stand-in for Google Mobile Ads' formats.NativeAd: the base of the native ad formats, here holding
// the placeholder content (title "Ad", a text, a call to action and a solid-colour image drawn in
// code; nothing is fetched).
package com.google.android.gms.ads.formats;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    /** The placeholder image: a solid colour, with no address (an empty Uri). */
    static final class PlaceholderImage extends Image {
        @Override
        public Drawable getDrawable() {
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x34, 0xA8, 0x53));
            return new BitmapDrawable(null, bitmap);
        }

        @Override
        public Uri getUri() {
            return Uri.EMPTY;
        }
    }

    public CharSequence getHeadline() {
        return "Ad";
    }

    public CharSequence getBody() {
        return "A placeholder ad.";
    }

    public CharSequence getCallToAction() {
        return "Learn more";
    }

    public List<Image> getImages() {
        return Collections.singletonList(new PlaceholderImage());
    }
}
