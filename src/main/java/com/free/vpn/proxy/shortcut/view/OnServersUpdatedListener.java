package com.free.vpn.proxy.shortcut.view;

import com.valdetor.lib.core.ServerInfo;

import java.util.Map;

/**
 * Hears ReconnectController's server lists (regions by country code).
 */
public interface OnServersUpdatedListener {

    void onServersLoaded(Map<String, ServerInfo> oldServers, Map<String, ServerInfo> newServers);

    /**
     * A newer list of the group ("normal") came in.
     */
    void onServersChanged(String group, Map<String, ServerInfo> oldServers, Map<String, ServerInfo> newServers);
}
