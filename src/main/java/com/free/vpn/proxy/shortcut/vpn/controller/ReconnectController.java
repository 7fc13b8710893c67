package com.free.vpn.proxy.shortcut.vpn.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.async.BackgroundExecutor;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.view.AdCallback;
import com.valdetor.lib.VpnManager;
import com.valdetor.lib.server.ProfileType;
import com.valdetor.lib.server.Region;
import com.valdetor.lib.server.ServerConfig;
import com.valdetor.lib.server.ServerConfigCache;
import com.valdetor.lib.server.ServerInfo;
import com.valdetor.lib.server.VpnServer;
import com.valdetor.lib.speed.SpeedCallback;
import com.valdetor.lib.speed.SpeedTester;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds which regions of the saved server list still answer, and moves the VPN to a chosen one.
 * Create it on the main thread; the callback hears back on it.
 */
public class ReconnectController implements SpeedCallback {
    private final AdCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, ServerInfo> regions = new LinkedHashMap<>();
    private SpeedTester tester;

    public ReconnectController(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the saved server list and tests every server's latency; regions with a server that
     * answered are reported as reachable, the others as not.
     */
    public void checkServers() {
        callback.onScanStart();
        final Context context = BaseApplication.getInstance();
        tester = new SpeedTester(context);
        tester.setCallback(this);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ServerConfig config = new ServerConfigCache(context, ProfileType.PROFILE_NORMAL).readConfig();
                final List<VpnServer> servers = new ArrayList<>();
                if (config != null && config.getRegions() != null) {
                    for (Region region : config.getRegions()) {
                        ServerInfo info = new ServerInfo(region.getCountry());
                        info.setName(region.getRegion_name());
                        info.setServers(new ArrayList<>(region.getServers()));
                        regions.put(region.getRegion_id(), info);
                        servers.addAll(region.getServers());
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (servers.isEmpty() || !tester.start(servers)) {
                            onProgress(0);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResult(VpnServer vpnServer) {
    }

    @Override
    public void onProgress(int number) {
        Map<String, ServerInfo> insYes = new LinkedHashMap<>();
        Map<String, ServerInfo> insNo = new LinkedHashMap<>();
        for (Map.Entry<String, ServerInfo> entry : regions.entrySet()) {
            if (entry.getValue().isCanAccess()) {
                insYes.put(entry.getKey(), entry.getValue());
            } else {
                insNo.put(entry.getKey(), entry.getValue());
            }
        }
        callback.onServersUpdated(insYes, insNo);
        callback.onScanEnd();
    }

    /**
     * Stops the VPN and connects it again through one of the region's reachable servers.
     * isFromIntell tells the suggested region (first in the list) from one the user picked.
     */
    public void reconnect(ServerInfo info, boolean isFromIntell, boolean isVip) {
        List<VpnServer> servers = info.getConfServers();
        if (servers.isEmpty()) {
            return;
        }
        VpnManager.INSTANCE.stop();
        VpnManager.INSTANCE.connect(BaseApplication.getInstance(), servers.get(0), null, null);
    }
}
