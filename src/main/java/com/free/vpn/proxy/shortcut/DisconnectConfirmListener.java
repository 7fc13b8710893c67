package com.free.vpn.proxy.shortcut;

import com.free.vpn.proxy.shortcut.view.DisconnectDialog;

/**
 * The yes of MainActivity's disconnect dialog: the user ends the session.
 */
final class DisconnectConfirmListener implements DisconnectDialog.Listener {
    private final MainActivity activity;

    DisconnectConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisconnect() {
        activity.analytics.logSimpleEvent("disconnect_confirm");
        activity.vpnManager.stop(true);
    }
}
