package com.free.vpn.proxy.shortcut.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import com.free.vpn.proxy.shortcut.purchase.guide.VpnConnectCounter;
import com.free.vpn.proxy.shortcut.receiver.ActivityLifecycleTracker;
import com.free.vpn.proxy.shortcut.user.UserManager2;
import com.free.vpn.proxy.shortcut.receiver.BatteryReceiver;
import com.free.vpn.proxy.shortcut.wifi.WifiConnectionReceiver;
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.commonlibrary.AppContextKt;
import com.zalvilor.commonlibrary.report.EventTracker;
import com.zalvilor.commonlibrary.util.Constants;
import com.zalvilor.vpn.protector.image.ScreenMetrics;
import com.valdetor.lib.ser.Server;
import com.valdetor.lib.vpn.events.StatusDispatcher;

import java.util.List;

/**
 * The application: the process-wide context the rest of the app reaches through getInstance().
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    /** Counts the connections that come up, for the rating and purchase guides. */
    private static final VpnConnectCounter connectCounter = new VpnConnectCounter();

    private boolean initialized;
    private List<ResolveInfo> resolveInfos;
    /**
     * The servers the older home screen offers to choose from before it connects; none are offered
     * unless a list is set.
     */
    private List<Server> serverChoices;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context c() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextKt.setApplication(this);
        AppContext.context = this;
        Constants.init(this);
        ScreenMetrics.init(this);
        new com.valdetor.lib.server.RemoteConfigManager().init(this);
        UserManager2.INSTANCE.updateFreshState();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        EventTracker.initFacebook(this);
        // Battery changes are only delivered to receivers registered at run time.
        registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        WifiConnectionReceiver.Companion.register();
        StatusDispatcher.Companion.getInstanceLazy().addObserver(connectCounter);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setResolveInfos(List<ResolveInfo> resolveInfos) {
        this.resolveInfos = resolveInfos;
    }

    public List<Server> getServerChoices() {
        return serverChoices;
    }

    /**
     * The country of the device's locale, e.g. "US".
     */
    public String getCountryCode() {
        return getResources().getConfiguration().locale.getCountry();
    }
}
