package com.free.vpn.proxy.shortcut.adview;

/**
 * Told by FullScreenAdView whether it drew an ad (true) or waits for one (false).
 */
public interface AdShowedListener {
    void onAdShowed(boolean shown);
}
