package com.zalvilor.security.adlibary;

/**
 * Given to AdManager.init: where the library reports what happens to an ad id's ads ("loaded",
 * "failed", "clicked").
 */
public interface AdEventReporterFactory {
    void onAdEvent(String adId, String event);
}
