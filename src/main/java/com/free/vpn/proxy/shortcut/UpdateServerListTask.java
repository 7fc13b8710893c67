/*
 * When run, hands the server list straight to ServerNewActivity's adapter; the thread is whatever
 * the poster chose.
 */
package com.free.vpn.proxy.shortcut;

import com.valdetor.lib.core.ServerInfo;

import java.util.List;

final class UpdateServerListTask implements Runnable {
    private final ServerNewActivity activity;
    private final List<ServerInfo> servers;

    UpdateServerListTask(ServerNewActivity activity, List<ServerInfo> servers) {
        this.activity = activity;
        this.servers = servers;
    }

    @Override
    public void run() {
        activity.adapter.setServers(servers);
    }
}
