package com.zalvilor.security.adlibary;

/**
 * What an ad view hears from AdManager2 about its placement's ad. AdManager2 calls onAdLoaded,
 * onAdFailed and onAdClicked; views written against the older names get them by default:
 * onAdLoaded goes on to onConnectionChanged, onAdFailed to onAdError and on to onStatusChanged, and
 * onAdClicked asks shouldShowAd.
 */
public interface ConnectionListener {

    default void onAdLoaded(String placementId) {
        onConnectionChanged(placementId);
    }

    default void onAdFailed(String placementId, int errorCode) {
        onAdError(placementId, errorCode);
    }

    /**
     * Returns true when the click was handled by the view.
     */
    default boolean onAdClicked(String placementId) {
        return shouldShowAd(placementId);
    }

    default void onAdError(String placementId, int errorCode) {
        onStatusChanged(placementId, errorCode);
    }

    default void onConnectionChanged(String placementId) {
    }

    default void onStatusChanged(String placementId, int status) {
    }

    default boolean shouldShowAd(String placementId) {
        return false;
    }
}
