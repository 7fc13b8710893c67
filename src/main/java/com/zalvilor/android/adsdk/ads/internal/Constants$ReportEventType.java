/*
 * Integer codes, one per report event kind; the values run 1 to 8 and then 21 to 28, so code that
 * loops over or indexes by them cannot assume one contiguous range.
 */
package com.zalvilor.android.adsdk.ads.internal;

public final class Constants$ReportEventType {
    public static final int REPORT_CONFIG = 1;
    public static final int REPORT_AD_REQUEST = 2;
    public static final int REPORT_EXPOSURE = 3;
    public static final int REPORT_CLICK = 4;
    public static final int LOAD_SUCCESS = 5;
    public static final int LOAD_FAILED = 6;
    public static final int CLOSE_AD = 7;
    public static final int CLOSE_APPLICATION = 8;
    public static final int APP_REQUEST_AD = 21;
    public static final int APP_GET_AD = 22;
    public static final int IA_CLICK = 23;
    public static final int IA_SHOW = 24;
    public static final int IA_LOAD = 25;
    public static final int IA_CLASH = 26;
    public static final int AD_DELETE = 27;
    public static final int AD_REPEAT = 28;
}
