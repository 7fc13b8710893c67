package com.free.vpn.proxy.shortcut.utils;

/**
 * What ConnectionHelper tells the screen it works for about the connect ad.
 */
public interface ActivityCallback {

    /**
     * The ad has begun loading.
     */
    default void onConnectStarted() {
    }

    /**
     * No ad can be loaded now.
     */
    default void onConnectFailed() {
    }

    /**
     * The ad shown after a connect was closed (or there was none to show).
     */
    default void onConnectAdFinished() {
    }
}
