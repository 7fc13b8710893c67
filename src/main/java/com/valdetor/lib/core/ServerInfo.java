package com.valdetor.lib.core;

import com.valdetor.lib.server.RemoteRegion;

/**
 * A region of ServerNewActivity's list: a RemoteRegion named by its country code, with the place
 * the screen gives it when sorting.
 */
public class ServerInfo extends RemoteRegion {
    public int sortIndex;

    public ServerInfo(String countryName) {
        super(countryName);
    }

    public String getCountryCode() {
        return getRegionName();
    }
}
