package com.zalvilor.security.adlibary;

import android.app.Application;

import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.commonlibrary.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AdManager as the ad views see it, by placement. The first use starts AdManager with the backup
 * placement wanted (when it is enabled). A view asks for its placement's ad with loadAd: when none
 * is ready the placement joins the wanted ids, a request goes out and the view's ConnectionListener
 * hears onAdLoaded once one is in. An ad handed out stays with its placement (getAd returns it again,
 * so views can share the backup) until destroyAd or releaseAd, or until it is an hour old.
 */
public class AdManager2 {
    private static final String TAG = "AdManager2";
    /**
     * 3 * 60 * 1000 ms, as long as AdManager gives a request: a view waiting longer is failed.
     */
    private static final long LISTENER_TIMEOUT = 3 * 60 * 1000L;
    private static AdManager2 instance;

    private final AdManager adManager = AdManager.getInstance();
    private final Map<String, AdResult2> handedOut = new HashMap<>();
    private final Map<String, ConnectionListener> listeners = new HashMap<>();

    public static AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    private AdManager2() {
        if (adManager.mContext == null) {
            Application application = AppContext.getApplication();
            List<String> ids = new ArrayList<>();
            if (AdlibraryUtils.getAdBackupId20180208Enable(application)) {
                ids.add(AdlibraryUtils.getAdBackupId20180208(application));
            }
            adManager.init(application, new AdEventReporterFactory() {
                @Override
                public void onAdEvent(String adId, String event) {
                    Logger.logDebugWithTag(TAG, adId + ": " + event);
                }
            }, ids);
        }
    }

    /**
     * The placement's ad: the one handed out before, else a ready one; null when there is none.
     */
    public AdResult2 getAd(String placementId) {
        AdResult2 result = heldAd(placementId);
        if (result != null) {
            return result;
        }
        return hold(placementId, adManager.displayHKNativeAd(placementId));
    }

    /**
     * Like getAd; when there is no ad the listener is told of the next one loaded for the placement.
     */
    public AdResult2 loadAd(String placementId, ConnectionListener listener) {
        listeners.put(placementId, listener);
        AdResult2 result = heldAd(placementId);
        if (result != null) {
            return result;
        }
        result = hold(placementId, adManager.displayHKNativeAd(placementId, new PlacementCallback()));
        if (result == null) {
            preloadAd(placementId);
        }
        return result;
    }

    public AdResult2 requestAd(String placementId, ConnectionListener listener) {
        return loadAd(placementId, listener);
    }

    /**
     * Keeps an ad ready for the placement from now on, and asks for one at once.
     */
    public void preloadAd(String placementId) {
        adManager.addAdId(placementId);
        adManager.requestAd(placementId);
    }

    public void preload(List<String> placementIds) {
        for (String placementId : placementIds) {
            preloadAd(placementId);
        }
    }

    /**
     * Loads one ad for the placement into AdCache (as an AdResult2 under the placement id).
     */
    public void request(String placementId) {
        adManager.RequestResultAd(placementId);
    }

    /**
     * The placement's ad is done with: it is destroyed, and the listener no longer hears of it.
     */
    public void destroyAd(String placementId) {
        listeners.remove(placementId);
        dropHeld(placementId);
    }

    public void releaseAd(String placementId) {
        destroyAd(placementId);
    }

    /**
     * An ad of the connected full-screen pool (null when it is empty); the pool loads the next one.
     */
    public HKNativeAd getNativeAd() {
        HKNativeAd nativeAd = adManager.getOneHkNativeAd();
        adManager.prepareOneHkNativeAd();
        return nativeAd;
    }

    /**
     * The listener hears onAdLoaded when the full-screen pool has loaded an ad.
     */
    public void setListener(ConnectionListener listener) {
        String placementId = AdlibraryUtils.getFullscreenId(adManager.mContext);
        listeners.put(placementId, listener);
        adManager.setAdLoadedListener(placementId, new PlacementCallback());
    }

    private AdResult2 heldAd(String placementId) {
        AdResult2 result = handedOut.get(placementId);
        if (result != null && System.currentTimeMillis() - result.time > AdRequestEntry.AD_LIFETIME) {
            dropHeld(placementId);
            return null;
        }
        return result;
    }

    private void dropHeld(String placementId) {
        AdResult2 result = handedOut.remove(placementId);
        if (result != null) {
            result.nativeAd.destroy();
        }
    }

    private AdResult2 hold(String placementId, AdContainer container) {
        if (container.nativeAd == null) {
            return null;
        }
        AdResult2 result = new AdResult2(container.nativeAd, container.time);
        handedOut.put(placementId, result);
        return result;
    }

    /**
     * Hands AdManager's news of a placement on to the listener the placement has at that time.
     */
    private class PlacementCallback implements AdLoadedCallback {
        private final long createTime = System.currentTimeMillis();

        @Override
        public void onAdLoaded(String adId) {
            ConnectionListener listener = listeners.get(adId);
            if (listener != null) {
                listener.onAdLoaded(adId);
            }
        }

        @Override
        public void onAdFailed(String adId, int errorCode) {
            ConnectionListener listener = listeners.get(adId);
            if (listener != null) {
                listener.onAdFailed(adId, errorCode);
            }
        }

        @Override
        public boolean isExpired(String adId) {
            return System.currentTimeMillis() - createTime > LISTENER_TIMEOUT;
        }
    }
}
