/*
 * Refills both pages by running ServerListsUpdateRunnable inline, then logs an event named
 * reqconf_ plus the country; for example, country US gives reqconf_US.
 */
package com.free.vpn.proxy.shortcut;

import com.valdetor.lib.ser.Server;

import java.util.Map;

/**
 * The lists after a refresh replace ServerActivity's pages.
 */
final class ServerListsRunnable implements Runnable {
    private final ServerActivity activity;
    private final Map<String, Server> freeServers;
    private final Map<String, Server> vipServers;
    private final String country;

    ServerListsRunnable(ServerActivity activity, Map<String, Server> freeServers, Map<String, Server> vipServers, String country) {
        this.activity = activity;
        this.freeServers = freeServers;
        this.vipServers = vipServers;
        this.country = country;
    }

    @Override
    public void run() {
        // run() is called directly, not posted, so the refill is done before the event is logged.
        new ServerListsUpdateRunnable(activity, freeServers, vipServers).run();
        activity.tracker.logSimpleEvent("reqconf_" + country);
    }
}
