/*
 * Checks the ad pool for one placement: after a preload, getAd keeps returning the same result
 * until releaseAd, which empties that result's native ad, and five seconds of main-looper time
 * later the pool holds a different native ad.
 */
package com.zalvilor.security.adlibary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {

    @Test
    public void anAdStaysWithItsPlacementUntilReleasedAndThePoolRefills() {
        AdManager2 ads = AdManager2.getInstance();
        ads.preloadAd("placement");
        // Preloading finishes through posts on the main looper, so it is idled before the first
        // getAd.
        shadowOf(Looper.getMainLooper()).idle();

        AdResult2 first = ads.getAd("placement");
        assertNotNull(first);
        assertSame(first, ads.getAd("placement"));

        ads.releaseAd("placement");
        assertNull(first.nativeAd.getAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AdResult2 next = ads.getAd("placement");
        assertNotNull(next);
        assertNotSame(first.nativeAd, next.nativeAd);
    }
}
