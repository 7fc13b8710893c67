// Stand-in for the maker's ad SDK's Image entity: the address of one image of a native ad (none for
// the placeholder ad, whose image is drawn in code).
package com.zalvilor.android.adsdk.ads.entity;

public class Image {

    private final String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
