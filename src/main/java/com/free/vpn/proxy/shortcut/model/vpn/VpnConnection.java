/*
 * Links VpnManager's connection to the presenter. The connect, stop and query methods call the
 * shared VpnManager, and the ConnectionCallback methods pass its events on to MainPresenter.
 * Registration on VpnEventBus happens only in connect, so the presenter hears nothing until a
 * connect is started, and pause and destroy both just unregister. Several callbacks are folded
 * together: a user stop is reported as a disconnect, and both kinds of cancel are reported with
 * false.
 */
package com.free.vpn.proxy.shortcut.model.vpn;

import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.connection.ConnectionCallback;
import com.free.vpn.proxy.shortcut.presenter.MainPresenter;
import com.free.vpn.proxy.shortcut.user.UserManager2;
import com.free.vpn.proxy.shortcut.vpn.core.VpnEventBus;
import com.free.vpn.proxy.shortcut.vpn.core.VpnManager;
import com.valdetor.lib.ser.Server;
import com.valdetor.lib.server.RemoteRegion;
import com.valdetor.lib.server.ServerCheckManager;
import com.zalvilor.commonlibrary.util.Logger;

/**
 * MainPresenterImpl's connection: vpn.core.VpnManager's, whose news (through VpnEventBus) goes on
 * to the presenter from connect() until pause() or destroy().
 */
public class VpnConnection implements ConnectionCallback {
    private final MainPresenter presenter;

    public VpnConnection(MainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * from names the caller (2 the home screen, 4 a retry with another region).
     */
    public void connect(int from) {
        // Registered before the connect is started, so the state events of its first steps reach
        // the presenter.
        VpnEventBus.getInstance().register(this);
        VpnManager.getInstance().connect(true, from);
    }

    public void disconnect(String reason) {
        Logger.logDebugWithTag("VpnConnection", "disconnect: " + reason);
        // The true flag marks this as the user's stop, which comes back through onConnectStopped.
        VpnManager.getInstance().stop(true);
    }

    public void cancel(boolean isReconnect) {
        // Stops with false, the non-user stop, the same call stopConnecting makes.
        VpnManager.getInstance().stop(false);
    }

    /**
     * Ends a connect that failed, so the service is down before any retry.
     */
    public void stopConnecting() {
        // Does nothing unless a connect is in progress, so a session that is already connected
        // stays up.
        if (isConnecting()) {
            VpnManager.getInstance().stop(false);
        }
    }

    public boolean isConnected() {
        return VpnManager.getInstance().isConnected();
    }

    public boolean isConnecting() {
        return VpnManager.getInstance().isConnecting();
    }

    /**
     * The region of the connection as a region of the free or VIP list; null when there is none.
     */
    public Server getCurrentRegion() {
        RemoteRegion region = VpnManager.getInstance().getServerInfo();
        if (region == null) {
            return null;
        }
        ServerCheckManager manager = ServerCheckManager.getInstance(BaseApplication.getInstance());
        // Looks the region name up in the free list first, then in the VIP list; a name found in
        // neither gives null.
        Server server = manager.getRegions(false, Server::new).get(region.getRegionName());
        return server != null ? server : manager.getRegions(true, Server::new).get(region.getRegionName());
    }

    public void checkVipActivate() {
        UserManager2.INSTANCE.checkVip(null);
    }

    public void pause() {
        VpnEventBus.getInstance().unregister(this);
    }

    public void destroy() {
        VpnEventBus.getInstance().unregister(this);
    }

    @Override
    public void showConnUI() {
    }

    @Override
    public void onConnectStateChanged(String type) {
        presenter.updateConnectingState(type);
    }

    @Override
    public void onConnected() {
        presenter.onConnected();
    }

    @Override
    public void onFailed(String reason) {
        presenter.onFailed(reason);
    }

    @Override
    public void onDisconnected() {
        presenter.onDisconnected();
    }

    @Override
    public void onConnectStopped() {
        // The presenter has no separate stop callback, so a user stop takes the same path as an
        // ordinary disconnect.
        presenter.onDisconnected();
    }

    @Override
    public void onCancelConnVpn(boolean show) {
        // Whatever show is, the presenter is told false, just as it is for an aborted connect.
        presenter.onCancelConnVpn(false);
    }

    @Override
    public void onConnectAborted() {
        presenter.onCancelConnVpn(false);
    }

    @Override
    public void onConnectCountChanged(int connCount) {
    }

    @Override
    public void onConnectFlowFinished(int connCount) {
    }

    @Override
    public void onServerCheckFinished() {
    }
}
