/*
 * Dialog button listener that keeps its ServerActivity only to pass the click on to noOp, ignoring
 * the dialog and button arguments.
 */
package com.free.vpn.proxy.shortcut;

import android.content.DialogInterface;

/**
 * The no of ServerActivity's disconnect dialog: nothing changes.
 */
final class DisconnectCancelListener implements DialogInterface.OnClickListener {
    private final ServerActivity activity;

    DisconnectCancelListener(ServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.noOp();
    }
}
