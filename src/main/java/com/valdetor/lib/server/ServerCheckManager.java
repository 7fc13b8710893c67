package com.valdetor.lib.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

/**
 * The server list as the older screens see it. check() loads the list the way the home screen
 * does (ServerConfigHolder: memory, then disk, then network) and keeps the newest one; while that
 * runs isChecking() is true. getRegions() gives the list by country: the servers of every region
 * of one country come together in one RemoteRegion named by its country code.
 */
public class ServerCheckManager {

    /**
     * Hears each server list check() gets, on the main thread; finished is false while a newer
     * one may still come.
     */
    public interface Listener {
        void onServersChecked(ServerConfig config, boolean finished);
    }

    private static ServerCheckManager instance;

    private final Context appContext;
    private final List<Listener> listeners = new ArrayList<>();
    private ServerConfig config;
    private boolean checking;

    private ServerCheckManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * One manager per application.
     */
    public static synchronized ServerCheckManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ServerCheckManager(appContext);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isChecking() {
        return checking;
    }

    public ServerConfig getConfig() {
        return config;
    }

    /**
     * type is the VPN protocol the list is for (0 OpenVPN, 1 Shadowsocks).
     */
    public void check(int type) {
        checking = true;
        ServerConfigHolder.Loader.loadWithListener(type, new ServerConfigListener() {
            @Override
            public void onConfigReady(ServerConfig ready) {
                // A list that is still fresh is all there is; a stale one is followed by onSuccess.
                deliver(ready, ready == null || ready.isValid());
            }

            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onSuccess(ServerConfig loaded) {
                deliver(loaded, true);
            }
        });
    }

    private void deliver(ServerConfig loaded, boolean finished) {
        if (loaded != null) {
            config = loaded;
        }
        if (finished) {
            checking = false;
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onServersChecked(config, finished);
        }
    }

    /**
     * The free (vip false) or VIP regions of the newest list by country code, in list order; empty
     * before any list is in. factory makes the region object for a country code.
     */
    public <T extends RemoteRegion> LinkedHashMap<String, T> getRegions(boolean vip, Function<String, T> factory) {
        LinkedHashMap<String, T> regions = new LinkedHashMap<>();
        List<Region> list = config == null ? null : vip ? config.getVipRegion() : config.getRegions();
        if (list == null) {
            return regions;
        }
        for (Region region : list) {
            T byCountry = regions.get(region.getCountry());
            if (byCountry == null) {
                byCountry = factory.apply(region.getCountry());
                byCountry.setName(region.getRegion_name());
                regions.put(region.getCountry(), byCountry);
            }
            byCountry.getServers().addAll(region.getServers());
        }
        return regions;
    }
}
