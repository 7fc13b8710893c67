package com.android.a;

import com.android.async.BackgroundExecutor;

/**
 * Runs a task off the main thread, on the app's background executor.
 */
public class d {
    public static void a(Runnable task) {
        BackgroundExecutor.execute(task);
    }
}
