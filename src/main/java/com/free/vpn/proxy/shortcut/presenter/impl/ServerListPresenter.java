package com.free.vpn.proxy.shortcut.presenter.impl;

import android.content.Context;

import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.view.ServerItemClickListener;
import com.free.vpn.proxy.shortcut.vpn.core.VpnManager;
import com.valdetor.lib.core.VpnLibrary;
import com.valdetor.lib.ser.Server;
import com.valdetor.lib.server.ServerCheckManager;
import com.valdetor.lib.server.ServerConfig;
import com.valdetor.lib.utils.PrefsHelper;

/**
 * The older server pickers' lists and connects. loadServers() gives the view the free and VIP
 * regions of the checked server list; refreshServers() checks it again and gives the view what
 * comes as an update. connect() makes a region (or the fastest) the chosen one and connects to it
 * through vpn.core.VpnManager.
 */
public class ServerListPresenter implements ServerCheckManager.Listener {
    private final Context context = BaseApplication.getInstance();
    private ServerItemClickListener view;
    private boolean refreshing;

    public ServerListPresenter(ServerItemClickListener view) {
        this.view = view;
    }

    public void loadServers() {
        ServerCheckManager manager = ServerCheckManager.getInstance(context);
        manager.addListener(this);
        view.onLoadStarted();
        if (manager.getConfig() != null) {
            onServersChecked(manager.getConfig(), !manager.isChecking());
        } else {
            VpnLibrary.init(context);
        }
    }

    public void refreshServers() {
        ServerCheckManager manager = ServerCheckManager.getInstance(context);
        manager.addListener(this);
        refreshing = true;
        view.onLoadStarted();
        manager.check(0);
    }

    @Override
    public void onServersChecked(ServerConfig config, boolean finished) {
        if (view == null) {
            return;
        }
        ServerCheckManager manager = ServerCheckManager.getInstance(context);
        if (config != null) {
            if (refreshing) {
                String country = config.getInfo() == null ? "" : config.getInfo().getCountry_code();
                view.onServersUpdated(country, manager.getRegions(false, Server::new), manager.getRegions(true, Server::new));
            } else {
                view.onServerListsLoaded(manager.getRegions(false, Server::new), manager.getRegions(true, Server::new));
            }
        } else if (finished) {
            view.showMessage(context.getString(com.ehawk.proxy.freevpn.R.string.server_load_failed));
        }
        if (finished) {
            refreshing = false;
            view.onLoadFinished();
        }
    }

    /**
     * fastest: any region will do (the chosen region becomes "default"); vip: the region is one of
     * the VIP list.
     */
    public void connect(Server server, boolean fastest, boolean vip) {
        PrefsHelper.getInstance(context).setString(PrefsHelper.KEY_REGION,
                fastest ? "default" : server.getRegionName());
        VpnManager manager = VpnManager.getInstance();
        manager.setEntry(vip ? "Server_Conn_Vip" : "Server_Conn");
        manager.connect(true, 3);
    }

    public void connectServer(Server server, boolean fastest, boolean vip) {
        connect(server, fastest, vip);
    }

    public void destroy() {
        ServerCheckManager.getInstance(context).removeListener(this);
        view = null;
    }
}
