/*
 * Content provider in front of ConfigStore that serves key-value settings. getType returns the
 * stored value for the URI's last path segment, insert stores a config_key/config_value pair, and
 * query returns a ConfigCursor over the projection keys. The authority and any earlier path
 * segments are not examined. delete and update do nothing and return 0.
 */
package com.free.vpn.proxy.shortcut.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class VpnConfigProvider extends ContentProvider {

    private ConfigStore configStore;

    @Override
    public boolean onCreate() {
        // Takes the process-wide ConfigStore once at creation, so other ConfigStore users in the
        // same process share its cache.
        configStore = ConfigStore.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The projection is used as the list of keys; selection and sort arguments are ignored.
        return configStore != null ? configStore.queryValues(projection) : null;
    }

    @Override
    public String getType(Uri uri) {
        String key = uri.getLastPathSegment();
        String value = configStore != null ? configStore.getValue(key) : null;
        return value;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A missing entry gives null. A non-String value throws ClassCastException.
        String key = (String) values.get("config_key");
        String value = (String) values.get("config_value");

        if (configStore != null) {
            configStore.putValue(key, value);
        }
        // Returns null instead of a row URI; AppConfig ignores the result anyway.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
