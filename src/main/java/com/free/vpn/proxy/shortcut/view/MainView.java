package com.free.vpn.proxy.shortcut.view;

/**
 * The screen MainPresenterImpl drives (its view in the MVP sense).
 */
public interface MainView {

    void onConnecting();

    void onConnectingStateChanged(String state);

    void onConnected();

    void onDisconnected();

    void onConnectCanceled(boolean isReconnect);

    void onReconnect();

    /**
     * A failed connect is being retried with another region.
     */
    void onRetryConnecting();

    void onConnectFailed(String result);
}
