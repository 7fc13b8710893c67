/*
 * Starts the refresh spinners on both of ServerActivity's lists, free and VIP, at once;
 * LoadFinishRunnable turns them off.
 */
package com.free.vpn.proxy.shortcut;

final class LoadStartRunnable implements Runnable {
    private final ServerActivity activity;

    LoadStartRunnable(ServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.freeRefreshLayout.setRefreshing(true);
        activity.vipRefreshLayout.setRefreshing(true);
    }
}
