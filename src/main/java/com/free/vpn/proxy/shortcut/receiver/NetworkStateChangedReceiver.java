/*
 * Reacts to WiFi-state and connectivity broadcasts by relaying the current network type to
 * CallbackDispatcher. For connectivity changes it also notifies the user when the network differs
 * from the one last stored in AppConfig. The type is read once before branching, and the stored
 * type and SSID are updated after each notification decision so the next broadcast compares
 * against them.
 */
package com.free.vpn.proxy.shortcut.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.callbacks.dispatch.CallbackDispatcher;
import com.free.vpn.proxy.shortcut.utils.AppConfig;
import com.free.vpn.proxy.shortcut.utils.NotificationFacade;
import com.zalvilor.commonlibrary.util.Logger;
import com.valdetor.lib.utils.NetworkUtils;

public class NetworkStateChangedReceiver extends BroadcastReceiver {
    private final String tag = "NetworkStateChangedReceiver|sam";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.logWarnWithTag("NetworkStateChangedReceiver|sam", "NetworkStateChangedReceiver - onReceive - intent = " + intent);
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String netType = NetworkUtils.getNetworkType(context);
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Logger.logWarnWithTag("NetworkStateChangedReceiver|sam", "receiver WIFI_STATE_CHANGED_ACTION");
            // A missing extra defaults to 0, WIFI_STATE_DISABLING, which like the enabling and
            // unknown states is not dispatched.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifiState == WifiManager.WIFI_STATE_ENABLED
                    ||wifiState==WifiManager.WIFI_STATE_DISABLED) {
                CallbackDispatcher.getInstance().dispatch(netType);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Logger.logWarnWithTag("NetworkStateChangedReceiver|sam", "receiver CONNECTIVITY_ACTION: netType = " + netType);
            // Dispatched even when the type is empty; the empty case then returns before the
            // stored type and SSID are touched.
            CallbackDispatcher.getInstance().dispatch(netType);
            if (TextUtils.isEmpty(netType)) {
                return;
            }
            if ("WIFI".equalsIgnoreCase(netType)) {
                // A change of WiFi network is detected by SSID, compared ignoring case; the notice
                // needs the privacy policy to be accepted, but the stored values update either
                // way.
                if(AppConfig.isPrivacyPolicyAccepted() && !AppConfig.getLastConnectedSsid().equalsIgnoreCase(NetworkUtils.getWifiSsid(context))) {
                    NotificationFacade.showNotification(context, 201, context.getString(R.string.vpn_notify_net_changed_title),
                            context.getString(R.string.vpn_notify_net_changed_content));
                }
                AppConfig.setLastConnectedType("WIFI");

                AppConfig.setLastConnectedSsid(NetworkUtils.getWifiSsid(BaseApplication.getInstance()));
            } else {
                // Every non-WiFi type is stored as MOBILE, so this matches only when netType
                // itself equals MOBILE ignoring case; WIFI then MOBILE notifies once, and MOBILE
                // again does not.
                if(!AppConfig.getLastConnectedType().equalsIgnoreCase(netType)) {

                    if(AppConfig.isPrivacyPolicyAccepted()) {
                        NotificationFacade.showNotification(context, 201, context.getString(R.string.vpn_notify_net_changed_title),
                                context.getString(R.string.vpn_notify_net_changed_content));
                    }
                    AppConfig.setLastConnectedType("MOBILE");
                    AppConfig.setLastConnectedSsid("");
                }
            }
        }
    }
}
