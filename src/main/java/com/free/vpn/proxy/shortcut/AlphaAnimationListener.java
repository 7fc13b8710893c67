package com.free.vpn.proxy.shortcut;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the splash image has faded in, it starts turning.
 */
final class AlphaAnimationListener extends AnimatorListenerAdapter {
    private final SplashActivity activity;

    AlphaAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.rotateImage();
    }
}
