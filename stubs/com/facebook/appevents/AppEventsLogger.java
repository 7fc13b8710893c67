// Stand-in for the Facebook SDK's app event logger: there is no Facebook service here, so
// logEvent records each event (its name and a copy of its parameters) in one list shared by all
// loggers, which tests read with getLoggedEvents.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    private static final List<Pair<String, Bundle>> loggedEvents = new CopyOnWriteArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        loggedEvents.add(Pair.create(eventName, parameters == null ? null : new Bundle(parameters)));
    }

    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return loggedEvents;
    }
}
