package com.free.vpn.proxy.shortcut;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The privacy link of the guide opens the policy's detail dialog.
 */
final class PrivacyLinkSpan extends ClickableSpan {
    private final SplashActivity activity;

    PrivacyLinkSpan(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        if (activity.dialog != null && !activity.isFinishing()) {
            activity.dialog.show();
        }
    }
}
