package com.free.vpn.proxy.shortcut;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * SplashActivity's timers, on the main thread; it holds the screen weakly so a pending timer does
 * not keep a closed screen alive.
 */
final class SplashHandler extends Handler {
    private final WeakReference<SplashActivity> activity;

    SplashHandler(SplashActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    SplashActivity getActivity() {
        return activity.get();
    }
}
