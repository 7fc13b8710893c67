/*
 * Builds report events, each with its own EventSender and ReportLogger, and sets up the Facebook
 * logger that all senders share.
 */
package com.zalvilor.commonlibrary.report;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.zalvilor.commonlibrary.AppContext;

public class EventTracker {
    /**
     * T needs an accessible no-argument constructor; any reflection failure is rethrown as
     * IllegalArgumentException carrying only the original message.
     */
    public static <T extends BaseReportEvent> T createEvent(Class<T> event) {
        try {
            T ret = event.newInstance();
            ret.setReporter(new EventSender(new ReportLogger(AppContext.context)));
            return ret;
        } catch (Exception e) {
            throw new IllegalArgumentException("fail to init event:" + e.getMessage());
        }
    }

    public static void initFacebook(final Application application) {
        FacebookSdk.sdkInitialize(application, new FacebookSdk.InitializeCallback(){
            @Override
            public void onInitialized() {
                // The logger is created on a separate thread after SDK initialization; until that
                // thread sets it, sends skip Facebook.
                new Thread() {
                    @Override
                    public void run() {
                        EventSender.facebookLogger = AppEventsLogger.newLogger(application);
                    }
                }.start();
            }
        });
    }
}
