/*
 * The callbacks VpnConnection forwards to; onDisconnected serves both an ended session and a user
 * stop.
 */
package com.free.vpn.proxy.shortcut.presenter;

/**
 * What the connection (model.vpn.VpnConnection) tells MainPresenterImpl.
 */
public interface MainPresenter {

    void onCancelConnVpn(boolean isReconnect);

    void reConnVpn();

    void onConnected();

    void onDisconnected();

    void onFailed(String result);

    void updateConnectingState(String state);
}
