/*
 * Closes ServerActivity on click; unlike NavigationClickListener, it sets no exit animation.
 */
package com.free.vpn.proxy.shortcut;

import android.view.View;

final class ServerNavClickListener implements View.OnClickListener {
    private final ServerActivity activity;

    ServerNavClickListener(ServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
