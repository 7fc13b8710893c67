/*
 * Refills only the page that type names: TYPE_VIP picks the VIP list and adapter, any other value
 * picks the free ones, and the other page is left alone.
 */
package com.free.vpn.proxy.shortcut;

import com.free.vpn.proxy.shortcut.view.ServerListAdapter;
import com.valdetor.lib.ser.Server;

import java.util.Map;

/**
 * One of ServerActivity's pages (type TYPE_FREE or TYPE_VIP) shows a new list.
 */
final class ServersUpdateRunnable implements Runnable {
    private final ServerActivity activity;
    private final Map<String, Server> servers;
    private final int type;

    ServersUpdateRunnable(ServerActivity activity, Map<String, Server> servers, int type) {
        this.activity = activity;
        this.servers = servers;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == ServerListAdapter.TYPE_VIP) {
            activity.clearVipServers();
            // Values go in the map's iteration order, so the map decides row order; an empty map
            // adds nothing after the clear.
            activity.getVipServers().addAll(servers.values());
            activity.vipServerAdapter.notifyDataSetChanged();
        } else {
            activity.clearFreeServers();
            activity.getFreeServers().addAll(servers.values());
            activity.freeServerAdapter.notifyDataSetChanged();
        }
    }
}
