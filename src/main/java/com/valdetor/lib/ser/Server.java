package com.valdetor.lib.ser;

import com.valdetor.lib.server.RemoteRegion;

/**
 * A region of the older server screens: a RemoteRegion named by its country code (or the
 * "fastest" entry), counted by its servers.
 */
public class Server extends RemoteRegion {

    public Server(String countryName) {
        super(countryName);
    }

    public int getServerCount() {
        return getServers().size();
    }

    /**
     * The oldest picker's name for the count: more than one server means a backup is at hand.
     */
    public int getStatus() {
        return getServerCount();
    }
}
