/*
 * Static helpers that check connectivity, describe the current network, keep small text files in
 * the app cache directory and derive identifiers. isInternetReachable opens a TCP connection with
 * a three-second limit. isNetworkConnected, isNetworkAvailable and getNetworkType read the active
 * NetworkInfo from ConnectivityManager. writeCacheFile and readCacheFile work on the same path
 * under getCacheDir, and digestString passes MessageDigest output to toHexString. The methods
 * share no state.
 */
package com.valdetor.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalvilor.commonlibrary.util.FirebaseReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;

public class NetworkUtils {

    public static boolean isInternetReachable(Context context) {
        FirebaseReporter reporter = FirebaseReporter.getInstance(context);
        Bundle globalParams = reporter.getGlobalParams();
        String country = (String) globalParams.getString("country");
        String extraParam = (String) globalParams.getString("");
        boolean result = false;
        Socket sock = new Socket();

        try {
            // connect blocks the calling thread for up to 3000 ms. Any exception, a timeout
            // included, leaves the result false.
            sock.connect(new InetSocketAddress("", 80), 3000);
            result = true;
            Bundle resultParams = new Bundle();
            resultParams.putBoolean("result", true);
            if (!TextUtils.isEmpty(country)) {
                resultParams.putString("country", country);
            }

            if (!TextUtils.isEmpty(extraParam)) {
                resultParams.putString("", extraParam);
            }
        } catch (Exception e) {
            Bundle faketResultParams = new Bundle();
            faketResultParams.putBoolean("result", false);
            if (!TextUtils.isEmpty(country)) {
                faketResultParams.putString("country", country);
            }

            if (!TextUtils.isEmpty(extraParam)) {
                faketResultParams.putString("", extraParam);
            }
        } finally {
            try {
                // Closing in finally releases the socket whether or not connect succeeded.
                sock.close();
            } catch (Exception ignored) {
            }

        }

        return result;
    }

    public static Boolean isNetworkConnected(Context context) {
        // The boxed result starts as false and is never null.
        Boolean result = false;
        ConnectivityManager conService = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo netinfo = conService.getActiveNetworkInfo();
        // An available network may still be connecting. This method also requires isConnected,
        // while isNetworkAvailable stops at availability.
        if (netinfo != null && netinfo.isAvailable()) {
            result = netinfo.isConnected();
        }

        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager conService = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo netinfo = conService.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isAvailable()) {
            result = true;
        }

        return result;
    }

    public static String getNetworkType(Context context) {
        String networkinfo = "unknown type";
        ConnectivityManager conService = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo netinfo = conService.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            // Type 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE. Other types, such as
            // Ethernet, keep "unknown type".
            if (netinfo.getType() == 1) {
                networkinfo = "WIFI";
            } else if (netinfo.getType() == 0) {
                networkinfo = netinfo.getSubtypeName();
                // Groups TelephonyManager subtype codes: 1, 2, 4, 7 and 11 are GPRS, EDGE, CDMA,
                // 1xRTT and iDEN. 3, 5, 6, 8, 9, 10, 12, 14 and 15 are UMTS, EVDO_0, EVDO_A,
                // HSDPA, HSUPA, HSPA, EVDO_B, EHRPD and HSPAP. 13 is LTE.
                switch (netinfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        networkinfo = "";
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        networkinfo = "";
                        break;
                    case 13:
                        networkinfo = "";
                        break;
                    default:
                        // A subtype outside the listed codes keeps the text from getSubtypeName,
                        // unless it matches one of the tested names, such as TD-SCDMA, ignoring
                        // case; a match is replaced.
                        if (!networkinfo.equalsIgnoreCase("TD-SCDMA") && !networkinfo.equalsIgnoreCase("") && !networkinfo.equalsIgnoreCase("")) {
                            break;
                        }

                        networkinfo = "";
                }
            }
        }

        return networkinfo;
    }

    public static String getWifiSsid(Context mContext) {
        try {
            // The application context is used to get WifiManager, so no activity is held. getSSID
            // usually wraps the name in double quotes, which are stripped. Any exception returns
            // an empty string.
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService("wifi");
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return "";
            }

            String ssid = wifiInfo.getSSID();
            if (ssid == null) {
                return "";
            }

            ssid = ssid.replace("\"", "");
            return ssid;
        } catch (Exception e) {
            return "";
        }
    }

    public static void writeCacheFile(Context context, String content, String fileName) {
        // Nothing is written for empty content or a null context. An existing file is deleted
        // first, then rewritten with the platform default charset.
        if (!TextUtils.isEmpty(content) && context != null) {
            String filepath = context.getCacheDir().getAbsolutePath() + File.separator + fileName;
            File f = new File(filepath);
            if (f.exists()) {
                f.delete();
            }

            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(f);
                byte[] bytes = content.getBytes();
                fos.write(bytes, 0, bytes.length);
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Reads back what writeCacheFile stored, joining lines without their line breaks, so "a\nb"
     * returns as "ab". A missing file, a null context, an empty name or a read error gives an
     * empty string.
     */
    public static String readCacheFile(Context mContext, String fileName) {
        if (!TextUtils.isEmpty(fileName) && mContext != null) {
            String data = "";
            String filePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + fileName;
            File f = new File(filePath);
            if (!f.exists()) {
                return data;
            } else {
                StringBuilder sb = new StringBuilder();
                BufferedReader br = null;

                String content;
                try {
                    br = new BufferedReader(new FileReader(filePath));

                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }

                    content = sb.toString();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return data;
                } catch (IOException e) {
                    e.printStackTrace();
                    return data;
                } finally {
                    try {
                        br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                return content;
            }
        } else {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int versionCode = 0;

        try {
            // versionCode is the integer from the installed package's manifest; a failed lookup
            // leaves 0.
            versionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }



    public static final String digestString(String inputStr) {
        try {
            // Any exception, such as an unknown algorithm name, yields null. The input is encoded
            // with the platform default charset.
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(inputStr.getBytes());
            byte[] digestBytes = messageDigest.digest();
            return toHexString(digestBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input gives null rather than an empty string.
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; ++i) {
                // Masking with 255 turns a negative byte positive before formatting, so -1 prints
                // "ff". Single-digit results get a leading zero, so 10 prints "0a".
                String hex = Integer.toHexString(b[i] & 255);
                if (hex.length() < 2) {
                    sb.append(0);
                }

                sb.append(hex);
            }

            return sb.toString();
        } else {
            return null;
        }
    }

    public static final String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }
}
