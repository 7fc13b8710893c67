package com.free.vpn.proxy.shortcut.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.ServerActivity;
import com.valdetor.lib.ser.Server;
import com.valdetor.lib.utils.FlagDrawables;

import java.util.List;

/**
 * A page of ServerActivity: its free (TYPE_FREE) or VIP (TYPE_VIP) regions, the fastest entry
 * first.
 */
public class ServerListAdapter extends BaseAdapter {
    public static final int TYPE_FREE = 0;
    public static final int TYPE_VIP = 1;

    private final ServerActivity activity;
    private int type = TYPE_FREE;

    public ServerListAdapter(ServerActivity activity) {
        this.activity = activity;
    }

    public void setType(int type) {
        this.type = type;
    }

    private List<Server> servers() {
        return type == TYPE_VIP ? activity.getVipServers() : activity.getFreeServers();
    }

    @Override
    public int getCount() {
        return servers().size();
    }

    @Override
    public Server getItem(int position) {
        return servers().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_server, parent, false);
        Server server = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_server_flag)).setImageDrawable(position == 0
                ? FlagDrawables.getFlagDrawable(activity, "default") : server.getRegionDrawable(activity));
        ((TextView) view.findViewById(R.id.tv_server_name)).setText(server.getCountryName());
        view.findViewById(R.id.btn_server_connect).setVisibility(View.GONE);
        return view;
    }
}
