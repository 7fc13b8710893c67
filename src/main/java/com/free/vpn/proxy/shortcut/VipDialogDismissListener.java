package com.free.vpn.proxy.shortcut;

import android.content.DialogInterface;

/**
 * The VIP hint shown in place of a connect: once it is closed, the connect goes on when
 * backToMain is set.
 */
final class VipDialogDismissListener implements DialogInterface.OnDismissListener {
    private final MainActivity activity;
    private final boolean backToMain;

    VipDialogDismissListener(MainActivity activity, boolean backToMain) {
        this.activity = activity;
        this.backToMain = backToMain;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (backToMain && !activity.isFinishing()) {
            activity.startVpn();
        }
    }
}
