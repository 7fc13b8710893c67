/*
 * Reads and writes two boolean flags in the private "appprotector" preferences file. One says
 * whether the protector is enabled, false until set. The other says whether the recommend guide is
 * shown, true until set.
 */
package com.zalvilor.vpn.protector.image;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtectorPrefs {


    public static void setProtectorEnabled(Context context, boolean isEnabled){
        SharedPreferences settings = context.getSharedPreferences("appprotector", 0);
            SharedPreferences.Editor et = settings.edit();
            et.putBoolean("app_protector_enable", isEnabled);
            // commit writes synchronously on the calling thread before returning.
            et.commit();
    }

    public static boolean isProtectorEnabled(Context context) {
        return context.getSharedPreferences("appprotector", 0).getBoolean("app_protector_enable", false);
    }

    /**
     * The recommend guide is shown until it has been completed once.
     */
    public static boolean shouldShowGuide(Context context) {
        return context.getSharedPreferences("appprotector", 0).getBoolean("show_recommend_page", true);
    }

    public static void setShowRecommendPage(Context context,boolean isShow){
        SharedPreferences settings = context.getSharedPreferences("appprotector",0 );
        SharedPreferences.Editor et = settings.edit();
        et.putBoolean("show_recommend_page",isShow);
        et.commit();
    }

}
