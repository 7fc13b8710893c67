package com.free.vpn.proxy.shortcut;

/**
 * A free user who last took the fastest server finds it selected, with its bar.
 */
final class SetFirstServerTask implements Runnable {
    private final ServerNewActivity activity;

    SetFirstServerTask(ServerNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onItemClick(activity.adapter, null, 0);
    }
}
