package com.free.vpn.proxy.shortcut;

/**
 * The lists are in: the refresh spinners stop and rows can be picked again.
 */
final class LoadingFinishedTask implements Runnable {
    private final ServerRegionActivity activity;

    LoadingFinishedTask(ServerRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.normalRefresh.setRefreshing(false);
        activity.vipRefresh.setRefreshing(false);
        activity.normalAdapter.setItemClickEnabled(true);
        activity.vipAdapter.setItemClickEnabled(true);
    }
}
