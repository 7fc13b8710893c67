package com.free.vpn.proxy.shortcut.vpn.connection;

import android.content.Context;

import com.free.vpn.proxy.shortcut.view.OnServersUpdatedListener;
import com.free.vpn.proxy.shortcut.vpn.core.VpnManager;
import com.valdetor.lib.core.ServerInfo;
import com.valdetor.lib.core.VpnLibrary;
import com.valdetor.lib.server.ServerCheckManager;
import com.valdetor.lib.server.ServerConfig;
import com.valdetor.lib.utils.PrefsHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server list of ServerNewActivity and the connect it makes. start() gives the listener the
 * free regions by country code (onServersLoaded the first time, onServersChanged for a newer list)
 * until release(); connect() makes a region (or the fastest) the chosen one and connects to it
 * through vpn.core.VpnManager, replacing a session that is up.
 */
public class ReconnectController implements ServerCheckManager.Listener {
    private final Context context;
    private OnServersUpdatedListener listener;
    private Map<String, ServerInfo> servers = new LinkedHashMap<>();
    private boolean loaded;

    public <T extends Context & OnServersUpdatedListener> ReconnectController(T screen) {
        this.context = screen.getApplicationContext();
        this.listener = screen;
    }

    public void start() {
        ServerCheckManager manager = ServerCheckManager.getInstance(context);
        manager.addListener(this);
        if (manager.getConfig() != null) {
            onServersChecked(manager.getConfig(), !manager.isChecking());
        } else {
            VpnLibrary.init(context);
        }
    }

    public void release() {
        ServerCheckManager.getInstance(context).removeListener(this);
        listener = null;
    }

    @Override
    public void onServersChecked(ServerConfig config, boolean finished) {
        if (listener == null || config == null) {
            return;
        }
        Map<String, ServerInfo> oldServers = servers;
        servers = ServerCheckManager.getInstance(context).getRegions(false, ServerInfo::new);
        if (!loaded) {
            loaded = true;
            listener.onServersLoaded(oldServers, servers);
        } else {
            listener.onServersChanged("normal", oldServers, servers);
        }
    }

    /**
     * fastest: any region will do (the chosen region becomes "default"); byUser: the user picked
     * this region in the list, which is reported as the connect's origin.
     */
    public void connect(ServerInfo server, boolean fastest, boolean byUser) {
        PrefsHelper.getInstance(context).setString(PrefsHelper.KEY_REGION,
                fastest ? "default" : server.getCountryCode());
        VpnManager manager = VpnManager.getInstance();
        manager.setEntry(byUser ? "Server_Conn" : "Server_Fastest");
        manager.connect(true, 3);
    }
}
