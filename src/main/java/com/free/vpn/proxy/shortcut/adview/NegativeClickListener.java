package com.free.vpn.proxy.shortcut.adview;

/**
 * Told when the negative button of DialogAdView's ad is tapped.
 */
public interface NegativeClickListener {
    void onClick();
}
