/*
 * Holds one event's parameter map and, on send, reports the event to the Facebook app-events
 * logger if one exists, to ReportLogger and to Firebase Analytics. The Facebook logger is a static
 * shared by all senders and is assigned later from another thread by EventTracker.initFacebook,
 * which is why it is volatile.
 */
package com.zalvilor.commonlibrary.report;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.commonlibrary.util.FirebaseReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件发送器,发送事件
 */

public class EventSender {

    private ReportLogger logger;
    private Map<String, Object> params = new HashMap<>();
    static volatile AppEventsLogger facebookLogger = null;

    EventSender(ReportLogger userLog) {
        this.logger = userLog;
    }

    public EventSender putParam(String k, String v) {
        params.put(k, v);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Always returns true. A missing Facebook logger is only noted in the debug log, and Firebase
     * still receives the event.
     */
    public boolean send(String event) {
        Bundle bundle = toBundle(params);
        if (facebookLogger != null) {
            facebookLogger.logEvent(event, bundle);
        } else {
            logger.logMessage("send failed : facebook logger is null");
        }
        logger.logEvent(event, params.toString());
        FirebaseReporter.getInstance(AppContext.context).logEvent(event, bundle);
        return true;
    }

    private Bundle toBundle(Map<String, Object> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Each value becomes a string by concatenation, so a null value is stored as "null".
            bundle.putString(e.getKey(), e.getValue() + "");
        }
        return bundle;
    }

}
