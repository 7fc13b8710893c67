package com.free.vpn.proxy.shortcut.adview;

import android.view.View;

/**
 * The close button of QuickProtectAdView: hides the ad.
 */
class CloseClickListener implements View.OnClickListener {
    private final QuickProtectAdView adView;

    CloseClickListener(QuickProtectAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        adView.setVisibility(View.GONE);
    }
}
