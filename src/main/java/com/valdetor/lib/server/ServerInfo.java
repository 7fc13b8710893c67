package com.valdetor.lib.server;

/**
 * A region as the older screens list it: its state is the region's signal (0 unreachable to 4
 * best) and its country code the region's name; sortOrder is a screen's own ordering key.
 */
public class ServerInfo extends RemoteRegion {
    public int sortOrder;

    public ServerInfo(String countryCode) {
        super(countryCode);
    }

    public int getState() {
        return getRegionSignal();
    }

    public String getCountryCode() {
        return getRegionName();
    }
}
