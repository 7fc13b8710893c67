/*
 * Shows the given server infos as rows with a flag, a country name and a signal icon. setServers
 * empties the adapter's own list and refills it from the one passed in, so later changes to the
 * caller's list don't reach the rows until the next call.
 */
package com.free.vpn.proxy.shortcut.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.R;
import com.valdetor.lib.server.ServerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The regions the diagnosis result offers to reconnect to: flag, country and signal.
 */
public class ServerListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Owned here and refilled in place, so getCount and getView always read the same list.
     */
    private final List<ServerInfo> servers = new ArrayList<>();

    public ServerListAdapter(Context context) {
        this.context = context;
    }

    public void setServers(List<ServerInfo> list) {
        servers.clear();
        servers.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return servers.size();
    }

    @Override
    public Object getItem(int position) {
        return servers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.diagnosis_server_item, parent, false);
        }
        ServerInfo info = servers.get(position);
        ((ImageView) convertView.findViewById(R.id.server_flag)).setImageDrawable(info.getRegionDrawable(context));
        ((TextView) convertView.findViewById(R.id.server_country)).setText(info.getCountryName());
        // The state picks one of three icons: 4 or more gives server_signal_4, 2 or 3 gives
        // server_signal_3, and anything lower, including 0 or a negative state, gives
        // server_signal_1.
        int state = info.getState();
        ((ImageView) convertView.findViewById(R.id.server_signal)).setImageResource(
                state >= 4 ? R.drawable.server_signal_4 : state >= 2 ? R.drawable.server_signal_3 : R.drawable.server_signal_1);
        return convertView;
    }
}
