/*
 * Holds static request settings. The class initializer decodes four header-name strings through
 * CompressedStringDecoder.decodeString, and buildUri appends device fields from DeviceInfo as
 * query parameters to a base address.
 */
package com.valdetor.lib.utils;

import android.net.Uri;

import com.valdetor.lib.device.DeviceInfo;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class ServerConfig2 {
    public static String configA;
    public static String configB;
    public static String configC;
    public static int configD;
    public static String configE = "";
    public static String configF = "";
    public static String configG = "";
    public static String configH = "";

    static {
        // Runs once, when the class is first used. Each field is replaced with decodeString's
        // result, which is null for input that fails any decoding step.
        configE = CompressedStringDecoder.decodeString(configE);
        configF = CompressedStringDecoder.decodeString(configF);
        configG = CompressedStringDecoder.decodeString(configG);
        configH = CompressedStringDecoder.decodeString(configH);
    }

    // Last config request's state and the request's header names, as ConfigNetRequester uses them.
    public static String responseBody;
    public static String errorInfo;
    public static String failReason;
    public static int responseCode;
    /**
     * These copy the decoded values. That works only because Java runs static initializers and
     * static blocks in source order, so the block above has already run.
     */
    public static String signatureHeader = configE;
    public static String versionHeader = configF;
    public static String hashHeader = configG;

    public ServerConfig2() {
    }

    public static Uri buildUri(DeviceInfo deviceInfo) {
        // appendQueryParameter percent-encodes each value. "language" is filled from getPlatform
        // and "vip_product_id" from getDeviceToken.
        return Uri.parse(AppConstants.plainEmpty).buildUpon().appendQueryParameter("app_id", deviceInfo.getAppId()).appendQueryParameter("", deviceInfo.getChannel()).appendQueryParameter("version", deviceInfo.getVersionCode()).appendQueryParameter("country", deviceInfo.getSimCountry()).appendQueryParameter("language", deviceInfo.getPlatform()).appendQueryParameter("vip_token", deviceInfo.getUserToken()).appendQueryParameter("vip_product_id", deviceInfo.getDeviceToken()).build();
    }

    public static HostnameVerifier hostnameVerifier() {
        // Returns the process-wide default verifier from HttpsURLConnection.
        return defaultHostnameVerifier();
    }

    public static HostnameVerifier defaultHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }


}
