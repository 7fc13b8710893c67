/*
 * Tells whether a package is installed by asking the package manager for it.
 */
package com.free.vpn.proxy.shortcut.tools.apps;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * Whether an app of this package name is installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; a missing package throws NameNotFoundException,
            // which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
