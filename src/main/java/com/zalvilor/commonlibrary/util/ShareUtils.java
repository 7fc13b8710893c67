package com.zalvilor.commonlibrary.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sharing through the system chooser.
 */
public class ShareUtils {

    /**
     * Offers the plain text to the apps that take ACTION_SEND, in a chooser with the given title.
     */
    public static void shareText(Context context, String text, String chooserTitle) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, chooserTitle));
    }
}
