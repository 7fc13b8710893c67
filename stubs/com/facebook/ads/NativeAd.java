// Stand-in for Facebook Audience Network's NativeAd: b() or a(cacheFlag) loads the placeholder
// native ad of af, reported later on the main looper (or error 1001, no fill, when
// j.setNoFillForTesting is on); c() destroys it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;

public class NativeAd extends af {

    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (j.isNoFillForTesting()) {
                listener.onError(this, new AdError(AdError.NO_FILL));
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public void a(ao cacheFlag) {
        b();
    }

    public void registerViewForInteraction(View view) {
        a(view, Collections.singletonList(view));
    }

    public void c() {
        x();
        listener = null;
    }
}
