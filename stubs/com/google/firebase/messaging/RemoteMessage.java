// Stand-in for Firebase Cloud Messaging's RemoteMessage: a pushed message, its data pairs.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    @Override
    public String toString() {
        return "RemoteMessage" + data;
    }
}
