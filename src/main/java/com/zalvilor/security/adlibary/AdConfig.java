package com.zalvilor.security.adlibary;

import android.content.Context;

/**
 * The ad ids of the placements, under the names the screens and ad views use. The ids themselves
 * are the settings of AdlibraryUtils.
 */
public class AdConfig {

    public static String getHomePagePlacementId(Context context) {
        return AdlibraryUtils.getHomepageId(context);
    }

    public static String getHomeAdPosition(Context context) {
        return AdlibraryUtils.getHomepageId(context);
    }

    public static String getAdKey(Context context) {
        return AdlibraryUtils.getHomepageId(context);
    }

    public static String getServerAdId(Context context) {
        return AdlibraryUtils.getCountryChooseId(context);
    }

    public static String getDisconnectAdKey(Context context) {
        return AdlibraryUtils.getDisconnectId(context);
    }

    public static String getDiagnosisAdId(Context context) {
        return AdlibraryUtils.getDiagnosisId(context);
    }

    public static String getConnectInfoAdPosition(Context context) {
        return AdlibraryUtils.getConnectinfoId(context);
    }

    public static String getAppProtectAdKey(Context context) {
        return AdlibraryUtils.getAppproctorId(context);
    }

    /**
     * The backup ("cover") placement, whose ad a view shows when its own placement has none.
     */
    public static String getBackupAdId(Context context) {
        return AdlibraryUtils.getAdBackupId20180208(context);
    }

    public static String getBackupAdKey(Context context) {
        return getBackupAdId(context);
    }

    public static String getBackupPlacementId(Context context) {
        return getBackupAdId(context);
    }

    // ---- The older home and splash screens' placements. ----

    /**
     * The splash screen's native ad: the full-screen placement.
     */
    public static String getSplashConfig(Context context) {
        return AdlibraryUtils.getFullscreenId(context);
    }

    public static String getConnectedAdPosition(Context context) {
        return AdlibraryUtils.getConnectedInterstitialId(context);
    }

    /**
     * The placement every unpaid user keeps ready: the backup one.
     */
    public static String getDefaultAdPosition(Context context) {
        return getBackupAdId(context);
    }

    public static boolean isAdViewEnabled(Context context) {
        return AdlibraryUtils.getAdFullScreenEnabled(context);
    }
}
