/*
 * A process-wide singleton that connects a MainView to a lazily created VpnConnection. connVpn
 * resets the retry state, starts the connection and starts a timer thread. The connection reports
 * back through onConnected, onDisconnected, onFailed and similar callbacks, which stop the timer
 * and pass results to the view; every view call is skipped while no view is set. onFailed can
 * retry with a random region not yet tried, tracked in unIncludeRegions and reConnectCount.
 */
package com.free.vpn.proxy.shortcut.presenter.impl;

import android.text.TextUtils;

import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.model.vpn.VpnConnection;
import com.free.vpn.proxy.shortcut.presenter.MainPresenter;
import com.free.vpn.proxy.shortcut.user.UserManager2;
import com.free.vpn.proxy.shortcut.utils.SharedPrefsUtil;
import com.free.vpn.proxy.shortcut.view.MainView;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.commonlibrary.util.CommonEvent;
import com.zalvilor.commonlibrary.util.GlobalParams;
import com.valdetor.lib.ser.ProfileType;
import com.valdetor.lib.ser.Server;
import com.valdetor.lib.server.VpnServer;
import com.valdetor.lib.ser.ServerSelector;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class MainPresenterImpl implements MainPresenter {
    private static final String TAG = "MainPresenterImpl";
    /**
     * Created by getInstance on the first call; the same object is returned after that, so retry
     * state outlives any one view.
     */
    private static MainPresenterImpl instance;
    /**
     * Holds at most one ConnectTimerThread; it is non-null only while a connect attempt is being
     * timed.
     */
    Thread connTimer = null;
    private String mConnType;
    MainView mainView = null;
    VpnConnection openVpnBean = null;
    /**
     * Set by each connVpn call; onFailed retries only when it is true.
     */
    private boolean isReconnectWhenFailed;
    /**
     * Country codes for which a failed connection is retried, loaded once in the constructor.
     */
    private Set<String> reConnectCountry;
    private int reConnectCount = 0;// 重连次数
    private Map<String, Server> unIncludeRegions;// 在重连的过程中要不包括的地区

    private MainPresenterImpl() {
        mConnType = "None";
        Logger.logDebugWithTag(TAG, "MainPresenterImpl: 创建次数 == " + System.currentTimeMillis());
        if (openVpnBean != null) {
            openVpnBean = new VpnConnection(this);
        }
        reConnectCountry = new HashSet<>();
        // Stored as a JSON array of strings, so ["US","DE"] gives {US, DE}; on malformed JSON, the
        // entries read before the error are kept.
        String country = SharedPrefsUtil.getReconnectCountry();
        if (!TextUtils.isEmpty(country)) {
            try {
                JSONArray jsonArray = new JSONArray(country);
                for (int i = 0; i < jsonArray.length(); i++) {
                    reConnectCountry.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static MainPresenterImpl getInstance() {
        if (instance == null) {
            Logger.logDebugWithTag(TAG, "getInstance:  ==== " + System.currentTimeMillis());
            instance = new MainPresenterImpl();
        }
        return instance;
    }

    public void setIMainView(MainView mainView) {
        this.mainView = mainView;
    }

    private void resetUnIncludeRegions() {
        if (unIncludeRegions == null) {
            unIncludeRegions = new HashMap<>();
        } else {
            unIncludeRegions.clear();
        }

        // Only the current region is excluded, and only when its first server's VIP flag matches
        // the user: a VIP user on a VIP region, or a free user on a free region. A region with no
        // servers is never excluded.
        Server currentVpnRegion = getCurrentVpnRegion();

        if (currentVpnRegion != null) {
            if (UserManager2.INSTANCE.isVip()) {//VIP
                if (currentVpnRegion.getServers().size() > 0
                        && ((VpnServer) currentVpnRegion.getServers().get(0)).isVip()) {
                    unIncludeRegions.put(currentVpnRegion.getRegionName(),
                            currentVpnRegion);
                }
            } else {
                if (currentVpnRegion.getServers().size() > 0
                        && !((VpnServer) currentVpnRegion.getServers().get(0)).isVip()) {
                    unIncludeRegions.put(currentVpnRegion.getRegionName(),
                            currentVpnRegion);
                }
            }
        }
    }

    public void disConnVpn() {
        // Every method that needs the connection creates it if it is missing, so a new one is
        // built after onDestroy set it to null.
        if (openVpnBean == null) {
            openVpnBean = new VpnConnection(this);
        }
        openVpnBean.disconnect("user disconnect");
    }

    @Override
    public void onCancelConnVpn(boolean isReconnect) {
        stopTimer();
        if (mainView != null) {
            mainView.onConnectCanceled(isReconnect);
        }
    }

    public void cancelConn(boolean isReconnect) {
        if (openVpnBean == null) {
            openVpnBean = new VpnConnection(this);
        }
        openVpnBean.cancel(isReconnect);
        stopTimer();
    }

    public void connVpn(boolean isReconnectCountry, int connectFrom) {
        isReconnectWhenFailed = isReconnectCountry;
        reConnectCount = 0;
        // Retry state is reset before connecting, so each new attempt starts with zero retries and
        // only the current region excluded.
        resetUnIncludeRegions();
        if (mainView != null) {
            mainView.onConnecting();
        }
        if (openVpnBean == null) {
            openVpnBean = new VpnConnection(this);
        }
        openVpnBean.connect(connectFrom);
        startTimer();
    }

    @Override
    public void reConnVpn() {
        if (mainView != null) {
            mainView.onReconnect();
        }
    }

    @Override
    public void onConnected() {
        if (mainView != null) {
            mainView.onConnected();
        }
        stopTimer();
        // Stores the time of the latest successful connection as a global parameter.
        GlobalParams.putGlobalParam("MainPresenterImplonConnectedTime", System.currentTimeMillis());
        // 连上就重置他
        reConnectCount = 0;
        resetUnIncludeRegions();
    }

    @Override
    public void onDisconnected() {
        stopTimer();
        if (mainView != null) {
            mainView.onDisconnected();
        }

    }

    @Override
    public void onFailed(String result) {
        if (openVpnBean == null) {
            openVpnBean = new VpnConnection(this);
        }
        // A failure report that arrives while the connection is up is ignored.
        if (openVpnBean.isConnected()) {
            return;
        }
        openVpnBean.stopConnecting();
        stopTimer();
        // Posted on every failure that gets past the connected check, whether or not a retry
        // follows.
        EventBus.getDefault().post(new CommonEvent(7));

        if (isReconnectWhenFailed) {
            if (reConnectCountry.contains(BaseApplication.getInstance()
                    .getCountryCode())) {
                // The retry limit comes from prefs; with a limit of 2, the first two failures each
                // retry with a new region and the third is reported to the view.
                if (reConnectCount < SharedPrefsUtil.getVpnReconnectCount()) {// 满足一次随机一个没有连接过的地区
                    reConnectCount++;
                    ProfileType type = UserManager2.INSTANCE.isVip() ? ProfileType.PROFILE_VIP : ProfileType.PROFILE_NORMAL;
                    ServerSelector bestSer = ServerSelector.getInstance(BaseApplication.getInstance(), type);
                    // Picks a region not in unIncludeRegions and adds it there, so later retries
                    // skip it; a null pick means no region is left, and the failure is reported.
                    Server randomServer = bestSer.pickRandomRegion(unIncludeRegions);
                    if (randomServer != null) {
                        unIncludeRegions.put(randomServer.getRegionName(), randomServer);
                        bestSer.setSelectedRegion(randomServer);
                        if (mainView != null) {
                            mainView.onRetryConnecting();
                        }
                        openVpnBean.connect(4);
                        // 开启定时器
                        startTimer();
                    } else {// 无连接可以重连
                        mainViewFailed(result);
                    }
                } else {
                    mainViewFailed(result);
                }
            } else {
                mainViewFailed(result);
            }
        } else {
            mainViewFailed(result);
        }
    }

    private void mainViewFailed(String result) {
        if (mainView != null) {
            mainView.onConnectFailed(result);
        }
        // After a failure is reported, the next connection starts with fresh retry state.
        reConnectCount = 0;
        resetUnIncludeRegions();
    }

    private void log(String msg) {
    }

    @Override
    public void updateConnectingState(String state) {
        if (mainView != null) {
            mainView.onConnectingStateChanged(state);
        }
    }

    public Server getCurrentVpnRegion() {
        if (openVpnBean == null) {
            openVpnBean = new VpnConnection(this);
        }
        return openVpnBean.getCurrentRegion();
    }

    public boolean isConnecting() {
        if (openVpnBean == null) {
            openVpnBean = new VpnConnection(this);
        }
        return openVpnBean.isConnecting();
    }

    public void checkVipActivate() {
        if (openVpnBean == null) {
            openVpnBean = new VpnConnection(this);
        }
        openVpnBean.checkVipActivate();
    }

    public void setConnectType(String type) {
        mConnType = type;
    }

    public String getConnectType() {
        return mConnType;
    }

    public boolean isConnected() {
        if (openVpnBean == null) {
            openVpnBean = new VpnConnection(this);
        }
        return openVpnBean.isConnected();
    }


    private void startTimer() {
        // Starts no second thread while one is running; stopTimer interrupts the thread and clears
        // the field, so the next call creates a new thread.
        if (connTimer == null) {
            connTimer = new ConnectTimerThread(this, "ConnectTimer");
            connTimer.start();
        }
    }

    private void stopTimer() {
        if (connTimer != null) {
            connTimer.interrupt();
            connTimer = null;
        }
    }

    public void onDestroy() {
        // Releases the connection and the view; the singleton stays in place, and a later call
        // that needs the connection builds a new one.
        if (openVpnBean != null) {
            openVpnBean.destroy();
            openVpnBean = null;
        }
        mainView = null;
    }

    public void onPause() {
        if (openVpnBean != null) {
            openVpnBean.pause();
        }
    }

}
