package com.free.vpn.proxy.shortcut;

import android.content.DialogInterface;

import com.free.vpn.proxy.shortcut.vpn.core.VpnManager;

/**
 * The yes of ServerRegionActivity's disconnect dialog: the session ends and the home screen
 * comes back.
 */
final class DisconnectPositiveListener implements DialogInterface.OnClickListener {
    private final ServerRegionActivity activity;

    DisconnectPositiveListener(ServerRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VpnManager.getInstance().stop(true);
        activity.openMainActivity();
    }
}
