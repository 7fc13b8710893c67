/*
 * A guide card that pulses its alpha while shown: playShowAnimation starts the pulse and
 * onGuideDismissed stops it.
 */
package com.zalvilor.vpn.protector.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalvilor.vpn.protector.view.permission_guide.PermissionGuideListener;

/**
 * The card of the permission guide: it pulses while the guide is up.
 */
public class OverlayView extends LinearLayout implements PermissionGuideListener {

    private ObjectAnimator pulseAnimator;

    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void playShowAnimation() {
        // One animator is built on the first show and reused; alpha goes from 1 to 0.6 in 800 ms
        // and back, repeating until cancelled.
        if (pulseAnimator == null) {
            pulseAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.6f);
            pulseAnimator.setDuration(800);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        pulseAnimator.start();
    }

    @Override
    public void onGuideDismissed() {
        if (pulseAnimator != null) {
            // Cancelling leaves the alpha wherever the pulse was, between 0.6 and 1.
            pulseAnimator.cancel();
        }
    }
}
