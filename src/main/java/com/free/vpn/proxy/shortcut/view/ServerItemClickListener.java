package com.free.vpn.proxy.shortcut.view;

import android.view.View;

import com.valdetor.lib.ser.Server;

import java.util.Map;

/**
 * A server screen as ServerListPresenter and ServerListAdapter2 see it: the presenter's news of
 * the free and VIP region lists (by country code), and a tap on a row of the adapter.
 */
public interface ServerItemClickListener {

    default void onItemClick(ServerListAdapter2 adapter, View v, int position) {
    }

    default void onLoadStarted() {
    }

    default void onLoadFinished() {
    }

    default void showMessage(String msg) {
    }

    /**
     * The lists as loaded.
     */
    default void onServerListsLoaded(Map<String, Server> freeServers, Map<String, Server> vipServers) {
    }

    /**
     * The lists after a refresh the user asked for; country is where the user is.
     */
    default void onServersUpdated(String country, Map<String, Server> freeServers, Map<String, Server> vipServers) {
    }
}
