/*
 * Keeps a static map of long-valued parameters that is created on the first put; putting an
 * existing key replaces its value.
 */
package com.zalvilor.commonlibrary.util;

import java.util.HashMap;
import java.util.Map;

public class GlobalParams {
    private static final String TAG = "b";

    private static Map<String, Object> values;

    public static void putGlobalParam(String key, Long value) {
        if (values == null) {
            values = new HashMap<>();
        }

        values.put(key, value);
    }
}
