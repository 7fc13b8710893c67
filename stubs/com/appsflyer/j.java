// Stand-in for the AppsFlyer SDK under the shortened names some callers use: j.c() is
// AppsFlyerLib.getInstance() and a(context, name, values) is its trackEvent.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public final class j {
    private static final j instance = new j();

    private j() {
    }

    public static j c() {
        return instance;
    }

    public void a(Context context, String eventName, Map<String, Object> eventValues) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
    }
}
