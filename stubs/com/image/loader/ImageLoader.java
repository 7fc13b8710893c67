// Stand-in for the image loader com.image.loader.ImageLoader (not served):
// with(context).load(uri or address).into(imageView), handed on to Picasso.
package com.image.loader;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class ImageLoader {

    private final Picasso picasso;

    private ImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Picasso.with(context));
    }

    public RequestCreator load(Uri uri) {
        return picasso.load(uri);
    }

    public RequestCreator load(String url) {
        return picasso.load(url);
    }
}
