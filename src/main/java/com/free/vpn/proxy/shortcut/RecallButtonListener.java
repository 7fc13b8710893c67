/*
 * Keeps SplashActivity and reads its dialog field only at click time, so it closes whatever dialog
 * the activity holds then.
 */
package com.free.vpn.proxy.shortcut;

import android.view.View;

/**
 * Back on the policy's detail dialog closes it.
 */
final class RecallButtonListener implements View.OnClickListener {
    private final SplashActivity activity;

    RecallButtonListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If there is no dialog yet, the click does nothing.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
