/*
 * Stops the refresh spinners on both of ServerActivity's lists, free and VIP, at once; it undoes
 * LoadStartRunnable.
 */
package com.free.vpn.proxy.shortcut;

final class LoadFinishRunnable implements Runnable {
    private final ServerActivity activity;

    LoadFinishRunnable(ServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.freeRefreshLayout.setRefreshing(false);
        activity.vipRefreshLayout.setRefreshing(false);
    }
}
