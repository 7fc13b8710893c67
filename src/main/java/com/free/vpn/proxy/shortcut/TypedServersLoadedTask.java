/*
 * Logs which country's lists arrived, then runs ServersLoadedTask with the same two maps, so this
 * task only adds the log line.
 */
package com.free.vpn.proxy.shortcut;

import com.zalvilor.commonlibrary.util.Logger;
import com.valdetor.lib.ser.Server;

import java.util.Map;

/**
 * The lists after a refresh, for the user's country (type), replace ServerRegionActivity's.
 */
final class TypedServersLoadedTask implements Runnable {
    private final ServerRegionActivity activity;
    private final Map<String, Server> normal;
    private final Map<String, Server> premium;
    private final String type;

    TypedServersLoadedTask(ServerRegionActivity activity, Map<String, Server> normal, Map<String, Server> premium, String type) {
        this.activity = activity;
        this.normal = normal;
        this.premium = premium;
        this.type = type;
    }

    @Override
    public void run() {
        Logger.logDebugWithTag("ServerRegionActivity", "servers refreshed for " + type);
        // run() is called directly, not posted, so the lists are replaced on this task's own
        // thread and turn.
        new ServersLoadedTask(activity, normal, premium).run();
    }
}
