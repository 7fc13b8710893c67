package com.free.vpn.proxy.shortcut.view;

/**
 * Told that the full-screen ad over the older home screen has gone.
 */
public interface MainViewListener {
    void onFullScreenAdGone();
}
