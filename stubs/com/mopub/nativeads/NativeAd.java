// Stand-in for the MoPub SDK's NativeAd: a loaded native ad drawn by its renderer. prepare() makes
// the ad view report a click when tapped and one impression once the view is on a window (later,
// on the main looper).
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reports an impression as soon as the prepared view is attached to a window, whatever its
 * visibility, whereas the SDK waits until the view has been visible long enough.
 */
public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MoPubAdRenderer renderer;
    private MoPubNativeEventListener listener;
    private boolean impressionRecorded;

    NativeAd(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view);
    }

    public void prepare(final View view) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
        });
        if (view.isAttachedToWindow()) {
            handler.post(() -> recordImpression(view));
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    handler.post(() -> recordImpression(v));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void recordImpression(View view) {
        if (!impressionRecorded) {
            impressionRecorded = true;
            if (listener != null) listener.onImpression(view);
        }
    }
}
