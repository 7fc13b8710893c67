// Stand-in for Google Mobile Ads' MobileAds: SDK start-up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** The stand-in needs no start-up work. */
    public static void initialize(Context context, String applicationId) {
    }
}
