package com.free.vpn.proxy.shortcut.view;

import com.valdetor.lib.ser.Server;

import java.util.Map;

/**
 * ServerRegionActivity's names for ServerListPresenter's news; they are the ones it hears.
 */
public interface ServerDataListener extends ServerItemClickListener {

    void onLoadingStarted();

    void onLoadingFinished();

    void onServersLoaded(Map<String, Server> normal, Map<String, Server> premium);

    void onServersLoadedFor(String type, Map<String, Server> normal, Map<String, Server> premium);

    @Override
    default void onLoadStarted() {
        onLoadingStarted();
    }

    @Override
    default void onLoadFinished() {
        onLoadingFinished();
    }

    @Override
    default void onServerListsLoaded(Map<String, Server> freeServers, Map<String, Server> vipServers) {
        onServersLoaded(freeServers, vipServers);
    }

    @Override
    default void onServersUpdated(String country, Map<String, Server> freeServers, Map<String, Server> vipServers) {
        onServersLoadedFor(country, freeServers, vipServers);
    }
}
