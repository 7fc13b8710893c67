/*
 * Draws a mixed list in which each item's type picks its row. TYPE_APP rows show a ProtectedApp
 * with a check that is selected when its state is 1, and every other row shows its data as title
 * text. The adapter also reads the list back, counting app rows and collecting the packages with
 * state 1. Only taps on app rows reach the listener.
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
 * The protector list: title rows and app rows whose check shows whether the app is protected.
 */
public class ProtectorListAdapter<T extends ProtectorListItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> items = new ArrayList<>();
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike clear, this does not notify the list, so the caller must call notifyDataSetChanged
     * afterwards for the rows to redraw.
     */
    public void setData(List<T> data) {
        items.clear();
        items.addAll(data);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts app rows whatever their state, so titles are skipped but unprotected apps still
     * count; an empty list gives 0.
     */
    public int getAppCount() {
        int count = 0;
        for (T item : items) {
            if (item.type == ProtectorListItem.TYPE_APP) {
                count++;
            }
        }
        return count;
    }

    /**
     * The protected packages, for the home-screen shortcut's icon.
     */
    public List<String> getShortcutData() {
        List<String> packageNames = new ArrayList<>();
        for (T item : items) {
            // State 1 means protected; for example, app rows with states 1, 0, 1 give two package
            // names, in list order.
            if (item.type == ProtectorListItem.TYPE_APP && ((ProtectedApp) item.data).state == 1) {
                packageNames.add(((ProtectedApp) item.data).packageName);
            }
        }
        return packageNames;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so onCreateViewHolder gets 0 for titles and 1
        // for apps.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than TYPE_APP gets a title row.
        if (viewType == ProtectorListItem.TYPE_APP) {
            return new AppHolder(inflater.inflate(R.layout.item_protector_app, parent, false));
        }
        return new TitleHolder(inflater.inflate(R.layout.item_protector_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final T item = items.get(position);
        // The holder's class, not the item type, decides how the row is bound; the two match
        // because both come from the same type value.
        if (holder instanceof AppHolder) {
            AppHolder appHolder = (AppHolder) holder;
            ProtectedApp app = (ProtectedApp) item.data;
            appHolder.icon.setImageDrawable(app.icon);
            appHolder.name.setText(app.name);
            appHolder.check.setSelected(app.state == 1);
            appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item, item.data, position);
                    }
                }
            });
        } else {
            ((TitleHolder) holder).title.setText((String) item.data);
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;

        TitleHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holds the icon, name and check views, found once for each row.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView check;

        AppHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            name = view.findViewById(R.id.tv_name);
            check = view.findViewById(R.id.iv_check);
        }
    }
}
