// Stand-in for Facebook Audience Network's native ad base, under the shortened name the code uses
// (com.facebook.ads.af): the placeholder content (h() title "Ad", j() text, k() call to action,
// e() icon, f() cover; images carry no address, a() is null, as nothing is fetched), a(view,
// clickables) registers the views, reporting a click when one is tapped and the impression later
// on the main looper, and x() unregisters them.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class af implements Ad {

    public static class Image {
        public String a() {
            return null;
        }
    }

    AdListener listener;
    private final List<View> registered = new ArrayList<>();
    private boolean impressionLogged;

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
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(this);
            });
            registered.add(clickable);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!impressionLogged && listener != null) {
                impressionLogged = true;
                listener.onLoggingImpression(this);
            }
        });
    }

    public void x() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }
}
