// Stand-in for Facebook Audience Network's RewardedVideoAd: a() loads a placeholder video (or error
// 1001, no fill, when j.setNoFillForTesting is on); d() tells whether one is loaded; b() shows it,
// reporting the impression, completion, then closing; c() destroys it. Callbacks come later on the
// main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void a() {
        handler.post(() -> {
            if (j.isNoFillForTesting()) {
                if (listener != null) listener.onError(this, new AdError(AdError.NO_FILL));
            } else {
                loaded = true;
                if (listener != null) listener.onAdLoaded(this);
            }
        });
    }

    public boolean d() {
        return loaded;
    }

    public boolean b() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        handler.post(() -> {
            if (listener == null) return;
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    public void c() {
        loaded = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
