/*
 * Feeds a ListView with drawer rows. setItems swaps in a new list and asks for a redraw, and
 * getView fills each row's icon, name and badge from the DrawerItem at that position. Row ids are
 * simply the positions.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.model.DrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the older home screen's drawer.
 */
public class SidebarAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so the drawer shows no rows before setItems. setItems keeps the caller's list
     * itself rather than a copy.
     */
    private List<DrawerItem> items = new ArrayList<>();

    public SidebarAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DrawerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DrawerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates item_sidebar only for new
        // rows. The icon, the name and the badge visibility are all set below, so nothing is left
        // over from the row's former item.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_sidebar, parent, false);
        DrawerItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_sidebar_icon)).setImageResource(item.getIconId());
        ((TextView) view.findViewById(R.id.tv_sidebar_name)).setText(item.getName());
        view.findViewById(R.id.iv_sidebar_badge).setVisibility(item.hasBadge() ? View.VISIBLE : View.GONE);
        return view;
    }
}
