// Stand-in for Facebook Audience Network's ad settings, under the shortened name the code uses
// (com.facebook.ads.j): a(devices) adds test devices; setNoFillForTesting is the stand-in's test
// switch that makes every Facebook load fail with no fill.
package com.facebook.ads;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class j {

    private static final Set<String> testDevices = Collections.synchronizedSet(new HashSet<>());
    private static volatile boolean noFill;

    public static void a(Collection<String> devices) {
        testDevices.addAll(devices);
    }

    /** A test's own setting: while true, every native and rewarded video load fails with code 1001 (no fill). */
    public static void setNoFillForTesting(boolean noFill) {
        j.noFill = noFill;
    }

    static boolean isNoFillForTesting() {
        return noFill;
    }
}
