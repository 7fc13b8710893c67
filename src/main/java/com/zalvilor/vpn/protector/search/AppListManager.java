/*
 * Process-wide singleton that scans launchable apps on a background thread and turns them into
 * AppBeans carrying lock state, suggestion flag, type and priority, while refilling the icon
 * cache. Each finished scan replaces the volatile apps list whole and posts a message to a
 * main-looper handler, which passes a sorted copy to the listener. onQueryTextChange scores app
 * names against the query and hands back the matches, best first. The first getInstance call needs
 * a non-null context, because the constructor starts the first scan straight away.
 */
package com.zalvilor.vpn.protector.search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalvilor.vpn.protector.function.AppLockDao;
import com.zalvilor.vpn.protector.function.PackageQueryUtils;
import com.zalvilor.vpn.protector.image.AppIconCache;
import com.zalvilor.vpn.protector.image.SocialAppList;
import com.zalvilor.vpn.protector.model.AppBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 搜索所有App
 */
public class AppListManager implements AppSearchController {
    /**
     * Created lazily inside the class-locked getInstance.
     */
    private static AppListManager instance = null;
    /**
     * Volatile because the scan thread writes it and the main thread reads it; each scan swaps in
     * a new list instead of changing the old one.
     */
    private volatile List<AppBean> apps;
    private ListCallback<AppBean> listener;
    /**
     * Stops a second scan from starting while one is running.
     */
    private boolean loading = false;
    /**
     * True once a scan has finished; cleared again when each rescan starts.
     */
    private boolean loaded;
    private String language = "";

    private AppListManager(Context context) {
        this.language = context.getResources().getConfiguration().locale
                .getLanguage();
        // The handler must exist before loadApps, because the scan thread posts its result to it
        // when it finishes.
        handler = new ResultHandler(context.getMainLooper());
        loadApps(context, true);
    }

    public static synchronized AppSearchController getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                return null;
            }
            // The application context is used so that the long-running scan thread does not hold
            // an Activity.
            context = context.getApplicationContext();
            instance = new AppListManager(context);
        }
        return instance;
    }

    private void loadApps(final Context context, final boolean silent) {
        // A request that arrives while a scan is running is dropped, not queued; for example, a
        // reload during the first scan starts no second scan and sends no second notification.
        if (!loading) {
            loading = true;
            new Thread() {
                @Override
                public void run() {
                    scanApps(context, silent);
                    loading = false;
                }
            }.start();
        }
    }

    private void scanApps(Context context, boolean silent) {
        // While this is false, setListener does not push results.
        loaded = false;

        List<AppBean> apps = new ArrayList<AppBean>();
        PackageManager pm = context.getPackageManager();

        // Home launchers and theme packages are left out of the list further down.
        List<String> homeList = PackageQueryUtils.getHomePackages(pm);
        List<String> themeList = PackageQueryUtils.getThemePackages(context);

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        //获得所有启动Activity
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(mainIntent, 0);

        AppLockDao appDb = new AppLockDao(context);
        // A locked-app entry with the same package decides the lock state and priority below.
        List<AppBean> lockedApps = appDb.queryAll();

        List<String> socialAppList = SocialAppList.getAppPackages();

        // The cache is cleared first so that it only holds icons from this scan.
        AppIconCache.getInstance().clear();
        for (ResolveInfo resolveInfo : resolveInfoList) {
            try {
                ApplicationInfo info = resolveInfo.activityInfo.applicationInfo;
                AppBean appLocked = findAppByPackage(lockedApps, info.packageName);

                //排除当前App和主题
                if (info.packageName.equals(context.getPackageName()) ||
                        themeList != null && themeList.contains(info.packageName)) {
                    continue;
                }

                // Locked apps get priority 1 and others 3; a social app that is not locked becomes
                // 2 below, while a locked social app keeps 1 but is still marked as suggested.
                AppBean app;
                if (appLocked == null) {
                    app = new AppBean();
                    app.setPriority(3);
                    app.setLocked(false);
                } else {
                    app = new AppBean();
                    app.setPriority(1);
                    app.setLocked(true);
                }

                if (homeList != null && homeList.contains(info.packageName)) {
                    continue;
                }

                if (socialAppList.contains(info.packageName)) {
                    if (!app.isLocked()) {
                        app.setPriority(2);
                    }
                    app.setSuggest(true);
                    app.setAppDesc(SocialAppList.getAppIndex(info.packageName));
                }

                // The cache key is the label joined directly to the package name; for example,
                // label "Mail" with package "a.b" gives the key "Maila.b".
                AppIconCache.getInstance().putIcon(resolveInfo.activityInfo.loadLabel(pm).toString() + info.packageName, AppIconCache.toBitmap(resolveInfo.activityInfo.loadIcon(pm)));

                //初始化App信息
                app.setAppName(resolveInfo.activityInfo.loadLabel(pm).toString());
                app.setPath(info.publicSourceDir);
                app.setPkgName(info.packageName);
                app.setLastTime(new File(info.publicSourceDir).lastModified());
                // 2: user app, 1: system app
                app.setAppType(isUserApp(info) ? 2 : 1);

                apps.add(app);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Published only after the whole list is built, so readers never see a half-filled list.
        this.apps = apps;
        Message message = Message.obtain();
        message.what = 1;
        // obj holds !silent, and the handler notifies only when obj is false, so the listener is
        // notified only when silent is true.
        message.obj = !silent;
        handler.sendMessage(message);

        loaded = true;
    }

    private Handler handler;

    /**
     * Bound to the main looper, so listener callbacks from a scan run on the main thread.
     */
    class ResultHandler extends Handler {

        public ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && (msg.obj instanceof Boolean)) {
                if (!(boolean) msg.obj) {
                    notifyListener();
                }
            }
        }
    }

    // 排序
    private void sortApps(List<AppBean> appList) {
        // Sorts by ascending priority, then by first character with ASCII case ignored; when
        // either name is empty, the shorter name goes first, so an empty name comes before a
        // non-empty one. An exception from sorting is caught and the list keeps whatever order it
        // has.
        try {
            Collections.sort(appList, new Comparator<AppBean>() {
                @Override
                public int compare(AppBean app1, AppBean app2) {

                    if (app1.getPriority() == app2.getPriority()) {
                        if (app1.getAppName().length() > 0 && app2.getAppName().length() > 0) {
                            return compareChar(app1.getAppName().charAt(0), app2.getAppName().charAt(0));
                        }
                        return app1.getAppName().length() - app2.getAppName().length();
                    }

                    // A lower priority number sorts earlier.
                    return app1.getPriority() < app2.getPriority() ? -1 : 1;
                }

                private int compareChar(char char1, char char2) {
                    // Characters at 97 and above are lowered by 32, so 'b' (98) becomes 'B' (66)
                    // and compares equal to 'B'.
                    if (char1 >= 97) {
                        char1 -= 32;
                    }

                    if (char2 >= 97) {
                        char2 -= 32;
                    }

                    return char1 - char2;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyListener() {
        if (listener != null) {
            // A copy is sorted, so apps keeps its scan order for searches.
            List<AppBean> lCopy = new ArrayList<AppBean>(apps);
            sortApps(lCopy);
            listener.onListReady(lCopy);
        }
    }

    private AppBean findAppByPackage(List<AppBean> list, String pkgName) {
        if (list == null || list.size() == 0 || TextUtils.isEmpty(pkgName)) {
            return null;
        }

        // Iterates over a copy; a null or empty list, or an empty package name, gives null.
        List<AppBean> appList = new ArrayList<AppBean>(list);
        for (AppBean appBean : appList) {
            if (appBean.getPkgName().equals(pkgName)) {
                return appBean;
            }
        }

        return null;
    }

    @Override
    public void setListener(ListCallback listener) {
        // If a scan has already finished, the listener gets the list at once on the caller's
        // thread.
        this.listener = listener;
        if (loaded) {
            notifyListener();
        }
    }

    @Override
    public void clearListener() {
        this.listener = null;
    }

    public static boolean isUserApp(ApplicationInfo info) {
        // For example, flags holding both FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP give true, while
        // FLAG_SYSTEM alone gives false.
        boolean isUpdatedSysApp = (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        if (isUpdatedSysApp) {
            return true;
        } else {
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Before the first scan finishes, no callback is made.
        if (apps == null || apps.size() == 0) {
            return false;
        }

        List<AppBean> list = new ArrayList<>(apps);
        List<AppBean> result = new ArrayList<>();
        // An empty query with a listener delivers an empty list at once; without a listener, the
        // code goes on, sets every weight to 0 and builds nothing.
        if (TextUtils.isEmpty(s)) {
            if (listener != null) {
                listener.onListReady(result);
                return false;
            }
        }

        // match weight: 3 exact, 2 prefix, 1 contains, 0 none
        s = TextUtils.isEmpty(s) ? s : s.toLowerCase();
        // Matching ignores case; for example, the query "ma" gives "Maps" weight 2 and "Gmail"
        // weight 1. setSort changes the beans that apps also holds, since the copy shares the same
        // objects.
        for (AppBean item : list) {
            String appName = item.getAppName().toLowerCase();

            if (TextUtils.isEmpty(s)) {
                item.setSort(0);
            } else if (appName.equals(s)) {
                item.setSort(3);
            } else if (appName.startsWith(s)) {
                item.setSort(2);
            } else if (appName.contains(s)) {
                item.setSort(1);
            } else {
                item.setSort(0);
            }
        }

        // Sorts from highest weight to lowest; Collections.sort is stable, so apps with the same
        // weight keep their scan order.
        Collections.sort(list, new Comparator<AppBean>() {
            @Override
            public int compare(AppBean app1, AppBean app2) {
                return app2.getSort() - app1.getSort();
            }
        });

        for (int i = 0; i < list.size(); i++) {
            AppBean appBean = list.get(i);
            // The list is sorted from highest weight down, so the first 0 means every later item
            // is also 0.
            if (appBean.getSort() == 0) {
                break;
            }
            result.add(appBean);
        }

        if (listener != null) {
            listener.onListReady(result);
        }

        return false;
    }

    @Override
    public void reload(Context context, boolean silent) {
        // Starts no new scan if one is already running.
        loadApps(context, silent);
    }
}
