package com.free.vpn.proxy.shortcut.connection;

/**
 * What the older screens hear from vpn.core.VpnManager about the connection it makes.
 */
public interface ConnectionCallback {

    /**
     * A connect has begun: the screen shows its connecting state.
     */
    void showConnUI();

    /**
     * The service reached a step of the connect (a VpnState command name such as "WAIT").
     */
    void onConnectStateChanged(String type);

    void onConnected();

    void onFailed(String reason);

    /**
     * A connected session ended.
     */
    void onDisconnected();

    /**
     * A connected session was ended by the user through stop(true).
     */
    void onConnectStopped();

    /**
     * A connect in progress was cancelled; show is true when it was the user's doing.
     */
    void onCancelConnVpn(boolean show);

    /**
     * The service gave up a connect by itself, without an error.
     */
    void onConnectAborted();

    /**
     * Connections made since the app started, counted on each success.
     */
    void onConnectCountChanged(int connCount);

    /**
     * A connect attempt is over, whether it succeeded or failed.
     */
    void onConnectFlowFinished(int connCount);

    /**
     * The check of the server list is over.
     */
    void onServerCheckFinished();
}
