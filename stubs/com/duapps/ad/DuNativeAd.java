// Stand-in for the DU Ad Platform's DuNativeAd: a native ad with the placeholder content (title
// "Ad", a text, a call to action; its images carry no address). registerViewForInteraction keeps
// the views that count as the ad; unregisterView lets them go.
package com.duapps.ad;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DuNativeAd {

    private final List<View> registered = new ArrayList<>();

    public String getTitle() {
        return "Ad";
    }

    public String getShortDesc() {
        return "A placeholder ad.";
    }

    public String getCallToAction() {
        return "Learn more";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        registered.clear();
        registered.add(view);
        registered.addAll(clickableViews);
    }

    public void unregisterView() {
        registered.clear();
    }
}
