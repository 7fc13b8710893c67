// Stand-in for the maker's ad SDK's HawkNativeAd: the SDK's own (house) native ad, here the
// placeholder ad: title "Ad", a text, a call to action, one icon and one image. Images without an
// address (the placeholder's) are drawn as a solid colour; others are loaded with Picasso.
package com.zalvilor.android.adsdk.ads.nativ;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalvilor.android.adsdk.ads.entity.Image;

import java.util.Collections;
import java.util.List;

public class HawkNativeAd {

    public String getAdTitle() {
        return "Ad";
    }

    public String getAdDescription() {
        return "A placeholder ad.";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public List<Image> getAdIcons() {
        return Collections.singletonList(new Image(null));
    }

    public List<Image> getAdImages() {
        return Collections.singletonList(new Image(null));
    }

    public static void downloadAndDisplayImage(Context context, Image image, ImageView view) {
        if (TextUtils.isEmpty(image.getUrl())) {
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0xFB, 0x8C, 0x00));
            view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            Picasso.with(context).load(image.getUrl()).into(view);
        }
    }
}
