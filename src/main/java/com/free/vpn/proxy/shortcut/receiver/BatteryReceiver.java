/*
 * Shows one charging notification, id 401 with the recommend-server text, each time the battery
 * enters the charging state.
 */
package com.free.vpn.proxy.shortcut.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.utils.ConnectNotifier;

public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Kept per receiver instance; charging, charging, discharging, charging yields two
     * notifications, since any non-charging status clears it.
     */
    private boolean notified = false;
    @Override
    public void onReceive(Context context, Intent intent) {

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) { //Catches charging
            if (!notified) {
                String title = context.getString(R.string.recommend_server_notify_title);
                String summary = context.getString(R.string.recommend_server_notify_summary);
                ConnectNotifier.showVpnNotification(context, 401, title, summary);
                notified = true;
            }
        } else {
            // Full and unknown statuses also land here, so reaching full re-arms the notification.
            notified = false;
        }
    }
}
