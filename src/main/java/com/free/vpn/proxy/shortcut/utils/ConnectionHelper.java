package com.free.vpn.proxy.shortcut.utils;

import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.zalvilor.security.adlibary.AdConfig;
import com.zalvilor.security.adlibary.AdManager2;
import com.zalvilor.security.adlibary.AdResult2;

/**
 * The ad shown when a connect made from the home screen is up: the connected placement of
 * AdManager2. preload() and connect() get one loading, isReady() tells whether one is in, show()
 * uses it up; the ActivityCallback given to init() hears how that went.
 */
public class ConnectionHelper {
    private static ConnectionHelper instance;

    private ActivityCallback callback;

    public static synchronized ConnectionHelper getInstance() {
        if (instance == null) {
            instance = new ConnectionHelper();
        }
        return instance;
    }

    private static String placement() {
        return AdConfig.getConnectedAdPosition(BaseApplication.getInstance());
    }

    public void init(ActivityCallback callback) {
        this.callback = callback;
    }

    public void preload() {
        AdManager2.getInstance().preloadAd(placement());
    }

    /**
     * Starts loading the ad while a connect is being chosen; the callback hears that it started,
     * or that no ad can be had (ads are off).
     */
    public void connect() {
        if (callback == null) {
            return;
        }
        if (AdUtils.getIsPayNoADGoods() || !AdUtils.isConnectAdEnabled()) {
            callback.onConnectFailed();
        } else {
            preload();
            callback.onConnectStarted();
        }
    }

    /**
     * Nothing to undo: an ad already loading stays with its placement for the next connect.
     */
    public void disconnect() {
    }

    public boolean isReady() {
        AdResult2 result = AdManager2.getInstance().getAd(placement());
        return result != null && result.nativeAd != null;
    }

    /**
     * Uses the ad up (reload: and asks for the next one); the screen then hears the ad is done.
     * fromUser (a connect the user asked for) makes no difference here.
     */
    public void show(boolean fromUser, ActivityCallback screen, boolean reload) {
        AdManager2.getInstance().releaseAd(placement());
        if (reload) {
            preload();
        }
        if (screen != null) {
            screen.onConnectAdFinished();
        }
    }
}
