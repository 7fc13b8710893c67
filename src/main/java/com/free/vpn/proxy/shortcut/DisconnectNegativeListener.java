/*
 * Dialog click listener for ServerRegionActivity that ignores the dialog and button and passes the
 * click on to noOp.
 */
package com.free.vpn.proxy.shortcut;

import android.content.DialogInterface;

final class DisconnectNegativeListener implements DialogInterface.OnClickListener {
    private final ServerRegionActivity activity;

    DisconnectNegativeListener(ServerRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.noOp();
    }
}
