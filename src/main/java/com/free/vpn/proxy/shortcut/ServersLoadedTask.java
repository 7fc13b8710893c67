/*
 * Rebuilds both ServerRegionActivity lists: the activity resets each one, fill trims it to its
 * first entry and appends the map's regions, and then both adapters refresh.
 */
package com.free.vpn.proxy.shortcut;

import com.valdetor.lib.ser.Server;

import java.util.List;
import java.util.Map;

/**
 * ServerRegionActivity's two lists show the regions, after their fastest entry (a reload
 * replaces what an earlier load put there).
 */
final class ServersLoadedTask implements Runnable {
    private final ServerRegionActivity activity;
    private final Map<String, Server> normal;
    private final Map<String, Server> premium;

    ServersLoadedTask(ServerRegionActivity activity, Map<String, Server> normal, Map<String, Server> premium) {
        this.activity = activity;
        this.normal = normal;
        this.premium = premium;
    }

    @Override
    public void run() {
        activity.resetNormalServers();
        activity.resetVipServers();
        fill(activity.normalServers, normal);
        fill(activity.vipServers, premium);
        activity.normalAdapter.refreshList();
        activity.vipAdapter.refreshList();
    }

    private static void fill(List<Server> list, Map<String, Server> regions) {
        // fill needs at least one entry in the list, since subList(1, 0) throws; with 3 regions
        // the list ends with 4 entries.
        list.subList(1, list.size()).clear();
        list.addAll(regions.values());
    }
}
