/*
 * Closes MainActivity's VIP dialog when its exit view is clicked.
 */
package com.free.vpn.proxy.shortcut;

import android.view.View;

final class VipDialogExitClickListener implements View.OnClickListener {
    private final MainActivity activity;

    VipDialogExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // vipDialog may be null, and the click then does nothing.
        if (activity.vipDialog != null) {
            activity.vipDialog.dismiss();
        }
    }
}
