// Stand-in for the AppsFlyer SDK: there is no AppsFlyer service here, so trackEvent records each
// event (its name and a copy of its values) in a list that tests read with getTrackedEvents.
package com.appsflyer;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;

    private final List<Pair<String, Map<String, Object>>> trackedEvents = new CopyOnWriteArrayList<>();

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(Pair.create(eventName,
                eventValues == null ? null : new HashMap<String, Object>(eventValues)));
    }

    public List<Pair<String, Map<String, Object>>> getTrackedEvents() {
        return trackedEvents;
    }
}
