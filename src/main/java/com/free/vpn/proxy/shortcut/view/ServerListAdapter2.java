package com.free.vpn.proxy.shortcut.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ehawk.proxy.freevpn.R;
import com.valdetor.lib.ser.Server;
import com.valdetor.lib.utils.FlagDrawables;

import java.util.List;

/**
 * A page of ServerRegionActivity: its normal (NORMAL) or VIP (VIP) regions, the fastest entry at
 * position 0. A tap selects the row and goes to the listener, unless clicks are off (while the
 * list refreshes).
 */
public class ServerListAdapter2 extends RecyclerView.Adapter<ServerListAdapter2.RegionHolder> {
    public static final int NORMAL = 0;
    public static final int VIP = 1;

    private final List<Server> servers;
    private final Context context;
    private int type = NORMAL;
    private ServerItemClickListener listener;
    private boolean itemClickEnabled = true;
    private int selectedPosition = -1;

    public ServerListAdapter2(List<Server> servers, Context context) {
        this.servers = servers;
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOnItemClickListener(ServerItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemClickEnabled(boolean enabled) {
        itemClickEnabled = enabled;
    }

    public void clearSelection() {
        selectedPosition = -1;
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public RegionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RegionHolder(LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(final RegionHolder holder, int position) {
        Server server = servers.get(position);
        holder.flag.setImageDrawable(position == 0
                ? FlagDrawables.getFlagDrawable(context, "default") : server.getRegionDrawable(context));
        holder.name.setText(server.getCountryName());
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            if (!itemClickEnabled) {
                return;
            }
            selectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(ServerListAdapter2.this, v, selectedPosition);
            }
        });
    }

    static class RegionHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;

        RegionHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.iv_server_flag);
            name = itemView.findViewById(R.id.tv_server_name);
            itemView.findViewById(R.id.btn_server_connect).setVisibility(View.GONE);
        }
    }
}
