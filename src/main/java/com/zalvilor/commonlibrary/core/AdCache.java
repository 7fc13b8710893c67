package com.zalvilor.commonlibrary.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide store of loaded ads that screens and ad views share, by placement id, and of
 * request marks: markRequest(id) stores "<id>_request", which the ad's loader removes when the
 * request is over, so has(id + "_request") tells a request is under way.
 */
public class AdCache {
    private static final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static Object get(String key, Object defaultValue) {
        Object value = cache.get(key);
        return value != null ? value : defaultValue;
    }

    public static void put(String key, Object value) {
        cache.put(key, value);
    }

    public static void remove(String key) {
        cache.remove(key);
    }

    public static boolean has(String key) {
        return cache.containsKey(key);
    }

    public static void markRequest(String key) {
        cache.put(key + "_request", Boolean.TRUE);
    }
}
