package com.free.vpn.proxy.shortcut;

import android.view.View;

import com.ehawk.proxy.freevpn.R;

/**
 * The toolbar's back arrow closes ServerNewActivity the way it came in, sliding down.
 */
final class NavigationClickListener implements View.OnClickListener {
    private final ServerNewActivity activity;

    NavigationClickListener(ServerNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.dialog_out);
    }
}
