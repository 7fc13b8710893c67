package com.valdetor.lib.ser;

import android.content.Context;

import com.valdetor.lib.server.ServerCheckManager;
import com.valdetor.lib.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Picks among the free or the VIP regions of the checked server list, and keeps the choice in
 * PrefsHelper.KEY_REGION.
 */
public class ServerSelector {
    private final Context context;
    private final ProfileType type;

    private ServerSelector(Context context, ProfileType type) {
        this.context = context.getApplicationContext();
        this.type = type;
    }

    public static ServerSelector getInstance(Context context, ProfileType type) {
        return new ServerSelector(context, type);
    }

    /**
     * A random region with servers that is not among excluded (keyed by region name); null when
     * none is left.
     */
    public Server pickRandomRegion(Map<String, Server> excluded) {
        List<Server> candidates = new ArrayList<>();
        for (Server server : ServerCheckManager.getInstance(context)
                .getRegions(type == ProfileType.PROFILE_VIP, Server::new).values()) {
            if (server.getServerCount() > 0 && (excluded == null || !excluded.containsKey(server.getRegionName()))) {
                candidates.add(server);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        return candidates.get(new Random().nextInt(candidates.size()));
    }

    public void setSelectedRegion(Server server) {
        PrefsHelper.getInstance(context).setString(PrefsHelper.KEY_REGION, server.getRegionName());
    }
}
