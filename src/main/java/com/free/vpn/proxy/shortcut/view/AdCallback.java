package com.free.vpn.proxy.shortcut.view;

import com.valdetor.lib.server.ServerInfo;

import java.util.Map;

/**
 * Hears a server check: its start and end, and the servers found, keyed by region, split into
 * those that answered and those that did not.
 */
public interface AdCallback {
    void onScanStart();

    void onScanEnd();

    void onServersUpdated(Map<String, ServerInfo> insYes, Map<String, ServerInfo> insNo);

    void onServersUpdatedByKey(String key, Map<String, ServerInfo> insYes, Map<String, ServerInfo> insNo);
}
