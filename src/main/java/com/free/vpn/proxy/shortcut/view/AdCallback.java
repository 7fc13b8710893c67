package com.free.vpn.proxy.shortcut.view;

import android.view.View;

import com.valdetor.lib.server.ServerInfo;

import java.util.Map;

/**
 * One callback name the older screens share for two things, so each hears only its own and the
 * rest do nothing:
 * - what ServerAdapter's rows tell ServerNewActivity: a row was tapped (row 0 is the fastest
 *   server), or the fastest server's connect button was;
 * - what ReconnectController tells DiagnosisResultActivity about a server check: its start and
 *   end, and the servers found, keyed by region, split into those that answered and those that
 *   did not.
 */
public interface AdCallback {

    default void onItemClick(ServerAdapter adapter, View v, int position) {
    }

    default void connectFastest() {
    }

    default void onScanStart() {
    }

    default void onScanEnd() {
    }

    default void onServersUpdated(Map<String, ServerInfo> insYes, Map<String, ServerInfo> insNo) {
    }

    default void onServersUpdatedByKey(String key, Map<String, ServerInfo> insYes, Map<String, ServerInfo> insNo) {
    }
}
