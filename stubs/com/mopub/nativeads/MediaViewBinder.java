// Stand-in for the MoPub SDK's MediaViewBinder: the layout of a native ad with a media area. Its
// Builder is the ViewBinder one, the media area taking the main image's place.
package com.mopub.nativeads;

public class MediaViewBinder {

    private MediaViewBinder() {
    }

    public static class Builder extends ViewBinder.Builder {

        public Builder(int layoutId) {
            super(layoutId);
        }

        public Builder mediaLayoutId(int id) {
            mainImageId(id);
            return this;
        }
    }
}
