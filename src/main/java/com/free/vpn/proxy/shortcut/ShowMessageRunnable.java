/*
 * Wraps a short toast of the given text over ServerActivity, so callers can post it as a task
 * instead of showing it directly.
 */
package com.free.vpn.proxy.shortcut;

import android.widget.Toast;

final class ShowMessageRunnable implements Runnable {
    private final ServerActivity activity;
    private final String message;

    ShowMessageRunnable(ServerActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
