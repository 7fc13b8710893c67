/*
 * Keeps one shared set of connect details and attaches all four of them to every event it logs.
 * The setters only store a value, and each report call reads whatever was set last, so callers set
 * the source, region, country and VIP flag before reporting.
 */
package com.free.vpn.proxy.shortcut.report;

import android.os.Bundle;

import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.zalvilor.commonlibrary.util.FirebaseReporter;

/**
 * Reports the connects of the older home screen to FirebaseReporter: where a connect came from,
 * the region and country it was for, and how it ended.
 */
public class ConnectReporter {
    /**
     * Created lazily on the first getInstance call; that method is synchronized, so two threads
     * cannot each create an instance.
     */
    private static ConnectReporter instance;

    /**
     * Empty until set, so an event logged before the setters are called goes out with empty
     * strings and vip false.
     */
    private String source = "";
    private String region = "";
    private String country = "";
    private boolean vip;

    public static synchronized ConnectReporter getInstance() {
        if (instance == null) {
            instance = new ConnectReporter();
        }
        return instance;
    }

    public void reportSource(String source) {
        this.source = source;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void reportVip(boolean vip) {
        this.vip = vip;
    }

    public void reportClick(String event) {
        report(event, null);
    }

    public void reportConnected() {
        report("connect_success", null);
    }

    public void reportCancel(String reason) {
        report("connect_cancel", reason);
    }

    private void report(String event, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("region", region);
        bundle.putString("country", country);
        bundle.putBoolean("vip", vip);
        // Only cancel events carry a reason; click and success events leave the key out.
        if (reason != null) {
            bundle.putString("reason", reason);
        }
        FirebaseReporter.getInstance(BaseApplication.getInstance()).logEvent(event, bundle);
    }
}
