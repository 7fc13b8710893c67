package com.android.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main thread and takes back those that have not run yet.
 */
public class c_2 {
    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void a(Runnable task) {
        handler().post(task);
    }

    public static void a(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public static void b(Runnable task) {
        handler().removeCallbacks(task);
    }
}
