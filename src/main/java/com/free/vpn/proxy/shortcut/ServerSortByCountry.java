package com.free.vpn.proxy.shortcut;

import com.valdetor.lib.core.ServerInfo;

import java.util.Comparator;

/**
 * Higher sortIndex first: US, CA, NZ, JP, GB, DE, SG, IN, then the rest.
 */
final class ServerSortByCountry implements Comparator<ServerInfo> {
    ServerSortByCountry(ServerNewActivity activity) {
    }

    @Override
    public int compare(ServerInfo first, ServerInfo second) {
        return Integer.compare(second.sortIndex, first.sortIndex);
    }
}
