/*
 * Accepts a broadcast and does nothing with it, since onReceive has an empty body.
 */
package com.free.vpn.proxy.shortcut.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimingAlarmReceiver extends BroadcastReceiver {

    public static final String TAG = "TimingAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
