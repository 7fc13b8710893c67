/*
 * Maps a fixed list of package names to string resource ids by position: entry i of getAppPackages
 * pairs with appIconIds[i]. Both the list and the map are filled lazily on first use and then
 * reused. getAppIndex builds the map once from the list. It then returns the paired id for a known
 * package, or -1 for any other.
 */
package com.zalvilor.vpn.protector.image;

import com.zalvilor.vpn.protector.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialAppList {

    private static Map<String, Integer> appIndexMap = new HashMap<>();

    private static List<String> appPackages = new ArrayList<>();

    /**
     * Parallel to getAppPackages, with 27 ids for 27 packages. Position 0 is browser, 1–7 chat,
     * 8–14 mail, 15–21 social, 22–23 browser and 24–26 video. buildIndex reads one id per package,
     * so this array needs at least as many entries as the list.
     */
    public static int[] appIconIds =  new int[] {
            R.string.social_desc_browser, R.string.social_desc_chat, R.string.social_desc_chat,
            R.string.social_desc_chat, R.string.social_desc_chat, R.string.social_desc_chat,
            R.string.social_desc_chat, R.string.social_desc_chat, R.string.social_desc_mail,
            R.string.social_desc_mail, R.string.social_desc_mail, R.string.social_desc_mail,
            R.string.social_desc_mail, R.string.social_desc_mail, R.string.social_desc_mail,
            R.string.social_desc_social, R.string.social_desc_social, R.string.social_desc_social,
            R.string.social_desc_social, R.string.social_desc_social, R.string.social_desc_social,
            R.string.social_desc_social, R.string.social_desc_browser, R.string.social_desc_browser,
            R.string.social_desc_video, R.string.social_desc_video, R.string.social_desc_video,
    };

    public static List<String> getAppPackages() {
        // A non-empty list means it was already filled, and every caller gets the same shared
        // list.
        if (appPackages.size() > 0) {
            return appPackages;
        }

        // Order matters: each package's position selects its entry in appIconIds.
        appPackages.add("com.android.chrome");
        appPackages.add("com.tencent.mm");
        appPackages.add("com.tencent.mobileqq");
        appPackages.add("jp.naver.line.android");
        appPackages.add("");
        appPackages.add("com.facebook.orca");
        appPackages.add("com.whatsapp");
        appPackages.add("com.google.android.talk");
        appPackages.add("com.netease.mail");
        appPackages.add("com.netease.mobimail");
        appPackages.add("com.yahoo.mobile.client.android.mail");
        appPackages.add("com.outlook.Z7");
        appPackages.add("net.daum.android.solmail");
        appPackages.add("com.mailboxapp");
        appPackages.add("com.tencent.androidqqmail");
        appPackages.add("com.sina.weibo");
        appPackages.add("com.facebook.katana");
        appPackages.add("com.tumblr");
        appPackages.add("com.twitter.android");
        appPackages.add("com.instagram.android");
        appPackages.add("com.snapchat.android");
        appPackages.add("com.linkedin.android");
        appPackages.add("com.UCMobile.intl");
        appPackages.add("com.android.browser");
        appPackages.add("com.mxtech.videoplayer.ad");
        appPackages.add("com.netflix.mediaclient");
        appPackages.add("com.google.android.youtube");
        return appPackages;
    }

    public static int getAppIndex(String packageName){
        // An empty map triggers a one-time build, after which lookups are plain hash reads.
        if (appIndexMap.size() == 0){
            buildIndex();
        }

        if (appIndexMap.containsKey(packageName)){
            // For example, com.whatsapp sits at position 6, so this returns
            // R.string.social_desc_chat.
            return appIndexMap.get(packageName);
        }

        // Returned for any package not in the list, including null.
        return -1;
    }

    private static void buildIndex(){
        int size = getAppPackages().size();

        for(int i=0;i<size;i++){
            // If a package name appeared twice, the later position's id would overwrite the
            // earlier one.
            appIndexMap.put(appPackages.get(i),appIconIds[i]);
        }
    }
}
