package com.free.vpn.proxy.shortcut;

/**
 * Shortly after the normal list was reset, it is drawn again and can be picked from.
 */
final class NormalListRefreshTask implements Runnable {
    private final ServerRegionActivity activity;

    NormalListRefreshTask(ServerRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.normalAdapter.refreshList();
        activity.normalAdapter.setItemClickEnabled(true);
    }
}
