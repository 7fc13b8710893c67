package com.valdetor.lib.core;

/**
 * A region of ServerNewActivity's list: the older screens' region (server.ServerInfo), with the
 * place the screen gives it when sorting.
 */
public class ServerInfo extends com.valdetor.lib.server.ServerInfo {
    public int sortIndex;

    public ServerInfo(String countryName) {
        super(countryName);
    }
}
