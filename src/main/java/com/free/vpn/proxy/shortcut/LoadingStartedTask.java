/*
 * Shows the refresh spinners on both ServerRegionActivity lists; unlike LoadingFinishedTask, it
 * leaves row clicks as they are.
 */
package com.free.vpn.proxy.shortcut;

final class LoadingStartedTask implements Runnable {
    private final ServerRegionActivity activity;

    LoadingStartedTask(ServerRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.normalRefresh.setRefreshing(true);
        activity.vipRefresh.setRefreshing(true);
    }
}
