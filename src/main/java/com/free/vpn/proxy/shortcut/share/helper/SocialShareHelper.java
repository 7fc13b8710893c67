package com.free.vpn.proxy.shortcut.share.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.free.vpn.proxy.shortcut.tools.apps.PackageUtils;

/**
 * Shares the invite text through one chosen app, or by SMS.
 */
public class SocialShareHelper {

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isInstalled(context, packageName);
    }

    /**
     * Sends the text to the given app's share screen.
     */
    public static void shareToApp(Context context, String packageName, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the messaging app with the text as the message body.
     */
    public static void shareBySms(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
