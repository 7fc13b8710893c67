package com.zalvilor.commonlibrary.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a keyed notice on the default EventBus: a key (such as an ad id) with a value (such as the
 * time its first ad was buffered), for whoever subscribes to KeyEvent.
 */
public class EventBusUtils {

    public static class KeyEvent {
        public final String key;
        public final Object value;

        public KeyEvent(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    public static void post(String key, Object value) {
        EventBus.getDefault().post(new KeyEvent(key, value));
    }
}
