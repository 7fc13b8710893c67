/*
 * Forwards to ConnectNotifier.showConnectNotification, so callers get the connect-state layout and
 * tap behaviour.
 */
package com.free.vpn.proxy.shortcut.utils;

import android.content.Context;

public class NotificationFacade {

    public static void showNotification(Context context, int notificationId, String title, String content) {
        ConnectNotifier.showConnectNotification(context, notificationId, title, content);
    }
}
