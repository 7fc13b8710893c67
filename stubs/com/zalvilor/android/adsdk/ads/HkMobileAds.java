// Stand-in for the maker's ad SDK's entry point (com.zalvilor.android.adsdk.ads.HkMobileAds): its
// start-up, which would fetch the ad space configuration (here it is ready at once, reported later
// on the main looper), and the test switch that makes every load of the SDK fail with no fill.
package com.zalvilor.android.adsdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HkMobileAds {

    public interface InitListener {
        void onInitFinished(boolean success);
    }

    private static volatile boolean configReady;
    private static volatile boolean noFill;

    public static void initialize(Context context, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            configReady = true;
            if (listener != null) listener.onInitFinished(true);
        });
    }

    /** True once initialize has fetched the configuration. */
    public static boolean isInitConfigSuccess(Context context) {
        return configReady;
    }

    /** A test's own setting: while true, every native and interstitial load reports no fill. */
    public static void setNoFillForTesting(boolean noFill) {
        HkMobileAds.noFill = noFill;
    }

    static boolean isNoFillForTesting() {
        return noFill;
    }
}
