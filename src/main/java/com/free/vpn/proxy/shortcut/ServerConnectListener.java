package com.free.vpn.proxy.shortcut;

import com.free.vpn.proxy.shortcut.user.UserManager2;
import com.zalvilor.android.googleplay.billing.PurchaseListener;
import com.zalvilor.android.googleplay.util.IabResult;
import com.zalvilor.android.googleplay.util.Purchase;

/**
 * The trial bought from ServerNewActivity makes the user VIP; the screen shows the VIP bar when it
 * is back in front.
 */
final class ServerConnectListener implements PurchaseListener {
    private final ServerNewActivity activity;

    ServerConnectListener(ServerNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        if (result != null && result.isSuccess() && info != null) {
            UserManager2.INSTANCE.updateVipState(info);
        }
    }
}
