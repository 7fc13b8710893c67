package com.free.vpn.proxy.shortcut;

import android.view.View;

/**
 * The only way out of the prompt that says the service is off: leaving MainActivity.
 */
final class DisablePromptExitClickListener implements View.OnClickListener {
    private final MainActivity activity;

    DisablePromptExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
