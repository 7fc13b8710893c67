package com.zalvilor.vpn.protector.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The intent of the protector's home-screen shortcut: the host app's quick protector grid.
 */
public class ShortcutIntents {

    public static Intent create(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(context.getPackageName(),
                "com.free.vpn.proxy.shortcut.QuickAppProtectorActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
