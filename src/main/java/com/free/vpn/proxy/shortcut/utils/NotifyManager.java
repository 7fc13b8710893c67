package com.free.vpn.proxy.shortcut.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.free.vpn.proxy.shortcut.base.BaseApplication;

/**
 * The reminders to connect that the receivers post: the network-changed one (201) and the
 * battery one (401). Once the VPN is up they have done their job and are cleared.
 */
public class NotifyManager {
    private static final int[] REMINDER_IDS = {201, 401};
    private static NotifyManager instance;

    public static synchronized NotifyManager getInstance() {
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    public void clear() {
        NotificationManager manager = (NotificationManager) BaseApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            for (int id : REMINDER_IDS) {
                manager.cancel(id);
            }
        }
    }
}
