package com.free.vpn.proxy.shortcut.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ehawk.proxy.freevpn.R;
import com.valdetor.lib.core.ServerInfo;
import com.valdetor.lib.utils.FlagDrawables;

import java.util.ArrayList;
import java.util.List;

/**
 * ServerNewActivity's list: row 0 is the fastest server, row i + 1 the region servers[i]. A tap
 * selects the row and tells the callback; the fastest row's button connects at once.
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ServerHolder> {
    private final Context context;
    private AdCallback callback;
    private List<ServerInfo> servers = new ArrayList<>();
    public int selectedPosition = -1;

    public ServerAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void setServers(List<ServerInfo> servers) {
        this.servers = servers;
        notifyDataSetChanged();
    }

    /**
     * The selected region; null for the fastest row or none.
     */
    public ServerInfo getSelectedServer() {
        if (selectedPosition < 1 || selectedPosition > servers.size()) {
            return null;
        }
        return servers.get(selectedPosition - 1);
    }

    @Override
    public int getItemCount() {
        return servers.size() + 1;
    }

    @Override
    public ServerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServerHolder(LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(final ServerHolder holder, int position) {
        if (position == 0) {
            holder.flag.setImageDrawable(FlagDrawables.getFlagDrawable(context, "default"));
            holder.name.setText(R.string.server_fastest_text);
            holder.connect.setVisibility(View.VISIBLE);
            holder.connect.setOnClickListener(v -> {
                if (callback != null) {
                    callback.connectFastest();
                }
            });
        } else {
            ServerInfo server = servers.get(position - 1);
            holder.flag.setImageDrawable(server.getRegionDrawable(context));
            holder.name.setText(server.getCountryName());
            holder.connect.setVisibility(View.GONE);
        }
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int row = holder.getAdapterPosition();
            selectedPosition = row;
            notifyDataSetChanged();
            if (callback != null) {
                callback.onItemClick(ServerAdapter.this, v, row);
            }
        });
    }

    static class ServerHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;
        final View connect;

        ServerHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.iv_server_flag);
            name = itemView.findViewById(R.id.tv_server_name);
            connect = itemView.findViewById(R.id.btn_server_connect);
        }
    }
}
