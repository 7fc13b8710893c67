/*
 * The same short toast as ShowMessageRunnable, but over ServerRegionActivity; the text is fixed
 * when the task is made.
 */
package com.free.vpn.proxy.shortcut;

import android.widget.Toast;

final class ShowMessageTask implements Runnable {
    private final ServerRegionActivity activity;
    private final String message;

    ShowMessageTask(ServerRegionActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
