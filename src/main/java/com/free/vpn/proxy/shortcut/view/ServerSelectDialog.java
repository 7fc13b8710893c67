/*
 * Shows the servers given to setServers as a list of their country names. A tap saves that
 * server's region name under PrefsHelper.KEY_REGION and then asks the activity to retry its
 * connect. setServers must be called before showDialog, because the names are read when the dialog
 * is shown and the tapped index is looked up in the servers field at the moment of the tap.
 */
package com.free.vpn.proxy.shortcut.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.vpn.VpnConnectionManager;
import com.valdetor.lib.ser.Server;
import com.valdetor.lib.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the server choices before a connect: the one picked becomes the chosen region and the
 * screen is asked to connect again.
 */
public class ServerSelectDialog {
    private final Activity activity;
    private List<Server> servers = new ArrayList<>();

    /**
     * The two-part bound guarantees that the activity passed in is a VpnConnectionManager, so the
     * cast in the click handler always holds.
     */
    public <T extends Activity & VpnConnectionManager> ServerSelectDialog(T activity) {
        this.activity = activity;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public void showDialog() {
        String[] names = new String[servers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = servers.get(i).getCountryName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.server_select_title)
                .setItems(names, (dialog, which) -> {
                    PrefsHelper.getInstance(activity).setString(PrefsHelper.KEY_REGION, servers.get(which).getRegionName());
                    ((VpnConnectionManager) activity).onRetryConnect();
                })
                .show();
    }
}
