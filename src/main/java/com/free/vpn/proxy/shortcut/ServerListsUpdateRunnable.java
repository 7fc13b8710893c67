/*
 * Refills both of ServerActivity's lists from the two maps, adding entries in each map's value
 * order, then tells both adapters so both pages redraw.
 */
package com.free.vpn.proxy.shortcut;

import com.valdetor.lib.ser.Server;

import java.util.Map;

/**
 * ServerActivity's two pages show the loaded lists, after their fastest entry.
 */
final class ServerListsUpdateRunnable implements Runnable {
    private final ServerActivity activity;
    private final Map<String, Server> freeServers;
    private final Map<String, Server> vipServers;

    ServerListsUpdateRunnable(ServerActivity activity, Map<String, Server> freeServers, Map<String, Server> vipServers) {
        this.activity = activity;
        this.freeServers = freeServers;
        this.vipServers = vipServers;
    }

    @Override
    public void run() {
        // Each list is cleared before its addAll, so a reload does not stack new entries on the
        // earlier load's.
        activity.clearFreeServers();
        activity.getFreeServers().addAll(freeServers.values());
        activity.clearVipServers();
        activity.getVipServers().addAll(vipServers.values());
        // The adapters see the new contents only once they are notified here, after both lists
        // have changed.
        activity.freeServerAdapter.notifyDataSetChanged();
        activity.vipServerAdapter.notifyDataSetChanged();
    }
}
