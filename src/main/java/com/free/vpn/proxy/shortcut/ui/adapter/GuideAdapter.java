/*
 * Holds its own copy of the items and binds each one to an icon-and-name cell. App items show the
 * ProtectedApp's icon and name, any other type shows the add cell, and taps go to the listener
 * with the item and its position.
 */
package com.free.vpn.proxy.shortcut.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.model.ProtectedApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick protector grid: one cell per protected app, then the cell that adds apps.
 */
public class GuideAdapter<T extends GuideListItem> extends RecyclerView.Adapter<GuideAdapter.CellHolder> {

    private final List<T> items = new ArrayList<>();
    private GuideItemClickListener listener;

    public void setOnItemClickListener(GuideItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the items into its own list, so later changes to the caller's list are not seen until
     * setData runs again; every cell is redrawn.
     */
    public void setData(List<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quick_app, parent, false));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, final int position) {
        final T item = items.get(position);
        // TYPE_APP items must carry a ProtectedApp, since data is cast to it; every other type is
        // drawn as the add cell.
        if (item.type == GuideListItem.TYPE_APP) {
            ProtectedApp app = (ProtectedApp) item.data;
            holder.icon.setImageDrawable(app.icon);
            holder.name.setText(app.name);
        } else {
            holder.icon.setImageResource(R.drawable.protector_add);
            holder.name.setText(R.string.protector_add_apps);
        }
        // A new click listener is set on each bind and replaces the one left from the cell's
        // previous item; it keeps the position from bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    /**
     * Finds its two views once, when the cell is created, so a bind does not search the layout
     * again.
     */
    static class CellHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        CellHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
