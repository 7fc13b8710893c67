/*
 * Read-only cursor that serves a snapshot of config values for a list of keys. The constructor
 * copies the key array and copies each key's value from the supplied map into its own HashMap, so
 * later changes to that map are not seen. Only getString returns data, addressed by column index
 * regardless of the row position. The numeric getters return 0 and isNull returns false.
 */
package com.free.vpn.proxy.shortcut.utils;

import android.database.AbstractCursor;

import com.zalvilor.commonlibrary.util.Logger;

import java.util.HashMap;

public class ConfigCursor extends AbstractCursor {

    private String[] columns;
    private HashMap<String, String> values = new HashMap<>();

    ConfigCursor(String[] cols, HashMap<String, String> map) {
        populate(cols, map);
    }

    private void populate(String[] cols, HashMap<String, String> map) {
        columns = new String[cols.length];
        System.arraycopy(cols, 0, columns, 0, cols.length);

        for (int i = 0; i < cols.length; i++) {
            String key = cols[i];
            // A null map leaves values empty, so every getString returns null.
            if (map != null) {
                String value = map.get(key);
                values.put(key, value);
            }
        }

    }


    @Override
    public void close() {
        super.close();
    }

    @Override
    public int getCount() {
        return columns != null ? columns.length : 0;
    }

    @Override
    public String[] getColumnNames() {
        return columns != null ? columns : null;
    }

    @Override
    public String getString(int index) {
        // An index past the last column logs an error and returns "". A key that was absent from
        // the map returns null.
        if (index >= columns.length) {
            Logger.logError("ConfigCursor Column Out Of Index");
            return "";
        }
        String key = columns[index];
        return values.get(key);
    }

    @Override
    public short getShort(int i) {
        return 0;
    }

    @Override
    public int getInt(int i) {
        return 0;
    }

    @Override
    public long getLong(int i) {
        return 0;
    }

    @Override
    public float getFloat(int i) {
        return 0;
    }

    @Override
    public double getDouble(int i) {
        return 0;
    }

    @Override
    public boolean isNull(int i) {
        return false;
    }
}
