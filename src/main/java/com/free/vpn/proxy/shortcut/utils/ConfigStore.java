/*
 * Process-wide singleton that keeps string settings in a private SharedPreferences file with an
 * in-memory HashMap in front of it. Every instance method is synchronized, so the cache and the
 * stored preferences change together. Reads fill the cache from preferences on the first miss,
 * including null results. Writes update the cache and then commit to disk.
 */
package com.free.vpn.proxy.shortcut.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class ConfigStore {
    private SharedPreferences prefs;
    private static ConfigStore instance;

    private HashMap<String, String> cache = new HashMap<>();

    /**
     * Only the first caller's context is used to open the preferences; contexts passed in later
     * calls are ignored.
     */
    synchronized static ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }

        return instance;
    }

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences("snap_vpn_sp", Context.MODE_PRIVATE);
    }

    synchronized ConfigCursor queryValues(String[] keys) {
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // Uses containsKey rather than a null check, so a key already cached as null is not
            // read from preferences again.
            if (!cache.containsKey(key)) {
                String value = prefs.getString(key, null);
                cache.put(key, value);
            }
        }
        // The cursor receives the whole cache but copies only the requested keys.
        return new ConfigCursor(keys, cache);
    }

    synchronized void putValue(String key, String value) {
        cache.put(key, value);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread. Its boolean result is
        // ignored.
        editor.commit();
    }

    synchronized String getValue(String key) {
        String value;

        if (cache.containsKey(key)) {
            value = cache.get(key);
        } else {
            value = prefs.getString(key, null);
            cache.put(key, value);
        }
        return value;
    }
}
