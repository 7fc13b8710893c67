/*
 * Process-wide mutable state in public static fields: a selected index starting at -1, an
 * initialized flag, and two string-keyed caches.
 */
package com.zalvilor.android.adsdk.ads.internal;

import java.util.HashMap;
import java.util.Map;

public final class Constants {
    public static int selectedIndex = -1;
    public static boolean initialized = false;
    public static Map<String, Boolean> boolCache = new HashMap();
    public static Map<String, Integer> intCache = new HashMap();

}
