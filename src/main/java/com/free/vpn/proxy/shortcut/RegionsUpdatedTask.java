/*
 * Replaces one list's regions in place, keeping its first entry, then redraws that list's adapter;
 * tab VIP picks the VIP list, and any other value picks the normal one.
 */
package com.free.vpn.proxy.shortcut;

import com.free.vpn.proxy.shortcut.view.ServerListAdapter2;
import com.valdetor.lib.ser.Server;

import java.util.Map;

/**
 * One of ServerRegionActivity's lists (tab NORMAL or VIP) shows new regions.
 */
final class RegionsUpdatedTask implements Runnable {
    private final ServerRegionActivity activity;
    private final Map<String, Server> regions;
    private final int tab;

    RegionsUpdatedTask(ServerRegionActivity activity, Map<String, Server> regions, int tab) {
        this.activity = activity;
        this.regions = regions;
        this.tab = tab;
    }

    @Override
    public void run() {
        if (tab == ServerListAdapter2.VIP) {
            // subList(1, size).clear() removes everything after index 0, so a 5-entry list keeps 1
            // and then gains one entry per region; an empty list makes subList throw.
            activity.vipServers.subList(1, activity.vipServers.size()).clear();
            activity.vipServers.addAll(regions.values());
            activity.vipAdapter.refreshList();
        } else {
            activity.normalServers.subList(1, activity.normalServers.size()).clear();
            activity.normalServers.addAll(regions.values());
            activity.normalAdapter.refreshList();
        }
    }
}
