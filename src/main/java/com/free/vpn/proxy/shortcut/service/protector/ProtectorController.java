package com.free.vpn.proxy.shortcut.service.protector;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.free.vpn.proxy.shortcut.ui.ConnectWindowView;
import com.valdetor.lib.VpnManager;
import com.valdetor.lib.server.Region;
import com.valdetor.lib.server.ServerConfig;
import com.valdetor.lib.server.ServerConfigHolder;
import com.valdetor.lib.server.ServerSelector;
import com.valdetor.lib.server.VpnServer;
import com.valdetor.lib.utils.PrefsHelper;
import com.valdetor.lib.vpn.VpnState;
import com.zalvilor.vpn.protector.function.AppLockDao;
import com.zalvilor.vpn.protector.function.AppLockEvent;
import com.zalvilor.vpn.protector.image.PermissionHelper;
import com.zalvilor.vpn.protector.image.ProtectorPrefs;
import com.zalvilor.vpn.protector.model.AppBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app protector: it reads the app in front from the usage stats every second and, when a
 * protected app comes to the front while the VPN is not connected, starts connecting and shows the
 * connect window over it. The window goes once the VPN is connected or another app is in front.
 */
public class ProtectorController {
    private static final long CHECK_INTERVAL = 1000;
    /**
     * How far back the usage events are read; with no event in it the app in front is unchanged.
     */
    private static final long EVENT_WINDOW = 60 * 1000;
    private static ProtectorController instance;

    private final Set<String> protectedPackages = new CopyOnWriteArraySet<>();
    private Context context;
    private Handler handler;
    private boolean protecting;
    private String foregroundPackage = "";
    private ConnectWindowView connectWindow;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Switching the protector off (or losing the access) ends the watch.
            if (!ProtectorPrefs.isProtectorEnabled(context) || !PermissionHelper.hasUsageStats(context)) {
                stopProtect();
                return;
            }
            checkForeground();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public static synchronized ProtectorController getInstance() {
        if (instance == null) {
            instance = new ProtectorController();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        protectedPackages.clear();
        for (AppBean app : new AppLockDao(this.context).queryAll()) {
            protectedPackages.add(app.getPkgName());
        }
        // AppLockProvider posts each change of the protected apps.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void startProtect() {
        if (!protecting) {
            protecting = true;
            handler.post(checkTask);
        }
    }

    public void stopProtect() {
        protecting = false;
        handler.removeCallbacks(checkTask);
        hideConnectWindow();
    }

    /**
     * Runs the check at once instead of at the next tick; only while protecting.
     */
    public void checkNow() {
        if (protecting) {
            handler.removeCallbacks(checkTask);
            handler.post(checkTask);
        }
    }

    @Subscribe
    public void onAppLockChanged(AppLockEvent event) {
        if (event.type == 1) {
            protectedPackages.add(event.pkgName);
        } else {
            protectedPackages.remove(event.pkgName);
        }
    }

    private void checkForeground() {
        String current = readForegroundPackage();
        if (current != null && !current.equals(foregroundPackage)) {
            foregroundPackage = current;
            hideConnectWindow();
            if (protectedPackages.contains(current) && !VpnState.Companion.isConnected()) {
                showConnectWindow();
                connectVpn();
            }
        } else if (connectWindow != null && VpnState.Companion.isConnected()) {
            hideConnectWindow();
        }
    }

    /**
     * The package of the last activity moved to the front, or null when no app moved lately.
     */
    private String readForegroundPackage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - EVENT_WINDOW, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String packageName = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }

    private void showConnectWindow() {
        if (!PermissionHelper.canDrawOverlays(context)) {
            return;
        }
        connectWindow = new ConnectWindowView(context);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                type, 0, PixelFormat.TRANSLUCENT);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(connectWindow, params);
        connectWindow.show();
    }

    /**
     * The window removes itself when its hide animation ends.
     */
    private void hideConnectWindow() {
        if (connectWindow != null) {
            connectWindow.hideWithAnimation();
            connectWindow = null;
        }
    }

    /**
     * Connects to the saved region, else the first one with a server, once the user has allowed
     * the VPN; nothing happens before the server list has loaded.
     */
    private void connectVpn() {
        if (!VpnState.Companion.isDisconnected() || VpnService.prepare(context) != null) {
            return;
        }
        ServerConfig config = ServerConfigHolder.Loader.getConfig();
        if (config == null || config.getRegions() == null) {
            return;
        }
        String savedRegionId = PrefsHelper.getInstance(context).getString(PrefsHelper.currentRegionKey, "");
        VpnServer server = null;
        for (Region region : config.getRegions()) {
            VpnServer fastest = ServerSelector.INSTANCE.findFastestServer(region);
            if (fastest != null && (server == null || region.getRegion_id().equals(savedRegionId))) {
                server = fastest;
            }
        }
        if (server != null) {
            VpnManager.INSTANCE.connect(context, server, null, null);
        }
    }
}
