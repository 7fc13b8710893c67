/*
 * Builds a pinned shortcut for any screen class of this app from a name and an icon resource,
 * using the process-wide context from AppContext.
 */
package com.zalvilor.vpn.protector.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.zalvilor.commonlibrary.AppContext;

/**
 * Asks the launcher to pin a shortcut that opens one of this app's screens.
 */
public class ShortcutHelper {

    public static void createShortcut(int nameRes, int iconRes, Class<?> target) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, target);
        // A shortcut intent must carry an action, so ACTION_MAIN is set.
        intent.setAction(Intent.ACTION_MAIN);
        String name = context.getString(nameRes);
        // The label is also the shortcut id, so one name maps to one shortcut.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, name)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
