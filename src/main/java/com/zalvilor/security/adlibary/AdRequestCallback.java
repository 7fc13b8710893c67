package com.zalvilor.security.adlibary;

/**
 * Told when a native ad request that AdManager tracks has finished, loaded or not.
 */
interface AdRequestCallback {
    void onAdRequestFinished(String adId, boolean loaded);
}
