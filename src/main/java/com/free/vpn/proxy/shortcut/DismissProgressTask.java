/*
 * Runnable that asks ServerNewActivity to dismiss its progress when it runs.
 */
package com.free.vpn.proxy.shortcut;

final class DismissProgressTask implements Runnable {
    private final ServerNewActivity activity;

    DismissProgressTask(ServerNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
    }
}
