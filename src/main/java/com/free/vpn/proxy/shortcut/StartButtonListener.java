package com.free.vpn.proxy.shortcut;

import android.view.View;

import com.free.vpn.proxy.shortcut.utils.AdUtils;

/**
 * Start on the privacy guide accepts the policy and goes on to MainActivity.
 */
final class StartButtonListener implements View.OnClickListener {
    private final SplashActivity activity;

    StartButtonListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdUtils.setPrivacyAccepted(true);
        activity.goToMain();
    }
}
