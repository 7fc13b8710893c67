/*
 * Static helpers that ask the PackageManager which packages own activities for a given intent. One
 * collects launcher (home) packages without duplicates; the other collects packages whose
 * activities answer a custom theme action.
 */
package com.zalvilor.vpn.protector.function;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PackageQueryUtils {
    /**
     * 获取Home的包名
     * @param pm 包管理器
     * @return 包名列表
     */
    public static List<String> getHomePackages(PackageManager pm) {
        // A null manager or a RuntimeException from the query both yield null, while no matches
        // yield an empty list.
        if (pm == null) {
            return null;
        }
        try {
            List<String> names = new ArrayList<>();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo ri : resolveInfo) {
                String packageName = ri.activityInfo.packageName;
                if (!names.contains(packageName)) {
                    // From Android N on, the Settings package is left out even when it answers the
                    // home intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            && packageName.equals("com.android.settings")) {
                        continue;
                    }
                    names.add(packageName);
                }
            }
            return names;
        }catch(RuntimeException e){
            return null;
        }
    }

    /**
     * 获取主题的包名
     * */
    public static List<String> getThemePackages(Context context){
        List<String> list = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("android.hawkprivacy.action.theme_flag");
        List<ResolveInfo> packageList = packageManager.queryIntentActivities(intent, 0);
        for (int i=0;i<packageList.size();i++){
            ResolveInfo resolveInfo = packageList.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            // Unlike the home lookup, duplicates are kept: two matching activities in one package
            // add it twice.
            list.add(packageName);
        }
        return list;
    }
}
