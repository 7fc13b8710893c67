package com.zalvilor.security.adlibary;

/**
 * Put per ad id with AdManager.putRequestCondition: the pool's check requests an ad for that id only
 * while shouldRequest says so.
 */
public interface AdRequestCondition {
    boolean shouldRequest(String adId);
}
