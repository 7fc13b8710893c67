// Stand-in for Facebook Audience Network's native ad base, under the shortened name the code uses
// (com.facebook.ads.af): the placeholder content (h() title "Ad", j() text, k() call to action,
// e() icon, f() cover; images carry no address, a() is null, as nothing is fetched); a(view,
// clickables) keeps the views that count as the ad and x() lets them go. Nothing in the build loads
// a Facebook ad: the older ad views only draw one they are handed.
package com.facebook.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class af {

    public static class Image {
        public String a() {
            return null;
        }
    }

    private final List<View> registered = new ArrayList<>();

    public Image e() {
        return new Image();
    }

    public Image f() {
        return new Image();
    }

    public String h() {
        return "Ad";
    }

    public String j() {
        return "A placeholder ad.";
    }

    public String k() {
        return "Learn more";
    }

    public void a(View view, List<View> clickableViews) {
        x();
        registered.add(view);
        registered.addAll(clickableViews);
    }

    public void x() {
        registered.clear();
    }
}
