package com.android.async;

import common.task.executor.TaskExecutor;

/** The app's background executor under its static name; see common.task.executor.TaskExecutor. */
public class BackgroundExecutor {
    public static void execute(Runnable task) {
        TaskExecutor.getInstance().execute(task);
    }
}
