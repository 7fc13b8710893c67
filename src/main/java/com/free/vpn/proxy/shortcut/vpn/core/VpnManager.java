package com.free.vpn.proxy.shortcut.vpn.core;

import android.content.Context;
import android.text.TextUtils;

import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.connection.ConnectionCallback;
import com.free.vpn.proxy.shortcut.user.UserManager2;
import com.valdetor.lib.core.VpnLibrary;
import com.valdetor.lib.server.Region;
import com.valdetor.lib.server.RemoteRegion;
import com.valdetor.lib.server.ServerCheckManager;
import com.valdetor.lib.server.ServerConfig;
import com.valdetor.lib.server.ServerSelector;
import com.valdetor.lib.server.VpnServer;
import com.valdetor.lib.utils.PrefsHelper;
import com.valdetor.lib.vpn.VpnState;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.commonlibrary.util.VpnStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * The older screens' VPN connection, made the way the home screen makes it: a server of the
 * region chosen in PrefsHelper.KEY_REGION (a country code; "default" or none is the region with
 * the best signal) goes to com.valdetor.lib.VpnManager. The state is VpnState's, and each change
 * the service reports (VpnStateEvent) goes to the subscribers of VpnEventBus as a
 * ConnectionCallback call.
 */
public class VpnManager implements ServerCheckManager.Listener {
    private static final String TAG = "OldVpnManager";
    private static final String[] STEP_COMMANDS = {"WAIT", "RECONNECTING", "AUTH", "GET_CONFIG", "ASSIGN_IP", "ADD_ROUTES"};
    private static VpnManager instance;

    private final Context context;
    private String entry;
    private RemoteRegion serverInfo;
    private long connectTime;
    private int connectCount;
    /**
     * Set by stop(); byUser tells a session ended by the user from one that dropped.
     */
    private boolean stopRequested;
    private boolean stopByUser;
    private boolean sessionUp;
    private boolean failed;
    /**
     * The caller of a connect that waits for the server list; 0 when none waits.
     */
    private int waitingFrom;

    /**
     * One manager per application.
     */
    public static synchronized VpnManager getInstance() {
        if (instance == null || instance.context != BaseApplication.getInstance()) {
            if (instance != null) {
                EventBus.getDefault().unregister(instance);
            }
            instance = new VpnManager(BaseApplication.getInstance());
        }
        return instance;
    }

    private VpnManager(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        ServerCheckManager.getInstance(context).addListener(this);
        VpnLibrary.init(context);
    }

    public void setCallback(ConnectionCallback callback) {
        VpnEventBus.getInstance().register(callback);
    }

    public boolean isConnected() {
        return VpnState.Companion.isConnected();
    }

    public boolean isConnecting() {
        return VpnState.Companion.isConnecting();
    }

    /**
     * Which screen started the connect ("Main_Conn" for the home screen's own).
     */
    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getEntry() {
        return entry;
    }

    /**
     * The region of the connection made or being made; before any, the region chosen now.
     */
    public RemoteRegion getServerInfo() {
        return serverInfo != null ? serverInfo : findSelectedRegion();
    }

    public long getConnectTime() {
        return connectTime;
    }

    /**
     * Connects to the fastest server of the chosen region, once the server list is in. A session
     * that is up is only replaced when reconnect is true. from names the caller (not 0), for the
     * log.
     */
    public void connect(boolean reconnect, int from) {
        if ((isConnected() || isConnecting()) && !reconnect) {
            return;
        }
        ServerCheckManager servers = ServerCheckManager.getInstance(context);
        if (servers.getConfig() == null) {
            // No server list yet: the connect waits for the check (started if none runs).
            waitingFrom = from;
            if (!servers.isChecking()) {
                servers.check(0);
            }
            return;
        }
        startConnect(from);
    }

    private void startConnect(int from) {
        Logger.logDebugWithTag(TAG, "connect from " + from);
        waitingFrom = 0;
        RemoteRegion region = findSelectedRegion();
        VpnServer server = region == null ? null : ServerSelector.INSTANCE.findFastestServer(
                new Region(region.getRegionName(), region.getRegionName(), region.getCountryName(), region.getServers()));
        stopRequested = false;
        stopByUser = false;
        failed = false;
        if (server == null) {
            failed = true;
            for (ConnectionCallback callback : VpnEventBus.getInstance().getSubscribers()) {
                callback.onFailed("no server");
                callback.onConnectFlowFinished(connectCount);
            }
            return;
        }
        serverInfo = region;
        PrefsHelper.getInstance(context).setString(PrefsHelper.KEY_REAL_REGION,
                region.getRegionName() + ":" + (region.getServers().indexOf(server) + 1));
        for (ConnectionCallback callback : VpnEventBus.getInstance().getSubscribers()) {
            callback.showConnUI();
        }
        com.valdetor.lib.VpnManager.INSTANCE.connect(context, server, null, error -> {
            onVpnState(new VpnStateEvent(8L));
            return Unit.INSTANCE;
        });
    }

    /**
     * Ends the session, or the connect in progress. byUser marks a session the user ended.
     */
    public void stop(boolean byUser) {
        stopRequested = true;
        stopByUser = byUser;
        waitingFrom = 0;
        com.valdetor.lib.VpnManager.INSTANCE.stop();
    }

    /**
     * The VPN permission was refused, so the connect that asked for it never starts.
     */
    public void cancelPrepare() {
        for (ConnectionCallback callback : VpnEventBus.getInstance().getSubscribers()) {
            callback.onCancelConnVpn(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVpnState(VpnStateEvent event) {
        long state = event.getState();
        List<ConnectionCallback> callbacks = VpnEventBus.getInstance().getSubscribers();
        if (state >= 1 && state <= 6) {
            for (String command : STEP_COMMANDS) {
                if (VpnState.Companion.getCommandCode(command) == state) {
                    for (ConnectionCallback callback : callbacks) {
                        callback.onConnectStateChanged(command);
                    }
                }
            }
        } else if (state == 7) {
            sessionUp = true;
            connectTime = System.currentTimeMillis();
            connectCount++;
            for (ConnectionCallback callback : callbacks) {
                callback.onConnectCountChanged(connectCount);
                callback.onConnected();
                callback.onConnectFlowFinished(connectCount);
            }
        } else if (state == 8) {
            // A failure reported twice (by the service and by the request) is told once.
            if (!failed) {
                failed = true;
                for (ConnectionCallback callback : callbacks) {
                    callback.onFailed("error");
                    callback.onConnectFlowFinished(connectCount);
                }
            }
        } else if (state == 9) {
            if (sessionUp) {
                sessionUp = false;
                for (ConnectionCallback callback : callbacks) {
                    if (stopByUser) {
                        callback.onConnectStopped();
                    } else {
                        callback.onDisconnected();
                    }
                }
            } else if (stopRequested) {
                for (ConnectionCallback callback : callbacks) {
                    callback.onCancelConnVpn(true);
                }
            } else if (!failed) {
                for (ConnectionCallback callback : callbacks) {
                    callback.onConnectAborted();
                }
            }
        }
    }

    @Override
    public void onServersChecked(ServerConfig config, boolean finished) {
        if (finished) {
            for (ConnectionCallback callback : VpnEventBus.getInstance().getSubscribers()) {
                callback.onServerCheckFinished();
            }
            if (waitingFrom != 0) {
                startConnect(waitingFrom);
            }
        }
    }

    /**
     * The chosen region among the VIP regions (for a VIP user) and then the free ones; for
     * "default" the one with the best signal. Null when the list has no such region.
     */
    private RemoteRegion findSelectedRegion() {
        String name = PrefsHelper.getInstance(context).getString(PrefsHelper.KEY_REGION, "default");
        ServerCheckManager manager = ServerCheckManager.getInstance(context);
        List<RemoteRegion> regions = new ArrayList<>();
        if (UserManager2.INSTANCE.isVip()) {
            regions.addAll(manager.getRegions(true, RemoteRegion::new).values());
        }
        regions.addAll(manager.getRegions(false, RemoteRegion::new).values());
        if (TextUtils.isEmpty(name) || name.contains("default")) {
            List<RemoteRegion> bySignal = new ArrayList<>(regions);
            Collections.sort(bySignal);
            for (RemoteRegion region : bySignal) {
                if (region.getServers().size() > 0) {
                    return region;
                }
            }
            return null;
        }
        for (RemoteRegion region : regions) {
            if (region.getRegionName().equals(name)) {
                return region;
            }
        }
        return null;
    }
}
