package com.zalvilor.vpn.protector.image;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtectorPrefs {


    public static void setProtectorEnabled(Context context, boolean isEnabled){
        SharedPreferences settings = context.getSharedPreferences("appprotector", 0);
            SharedPreferences.Editor et = settings.edit();
            et.putBoolean("app_protector_enable", isEnabled);
            et.commit();
    }
    public static void setShowRecommendPage(Context context,boolean isShow){
        SharedPreferences settings = context.getSharedPreferences("appprotector",0 );
        SharedPreferences.Editor et = settings.edit();
        et.putBoolean("show_recommend_page",isShow);
        et.commit();
    }

}
