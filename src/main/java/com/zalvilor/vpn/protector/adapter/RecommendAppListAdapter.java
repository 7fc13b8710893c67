/*
 * Feeds a RecyclerView whose first row is a title and whose remaining rows each show one app from
 * the supplied list. Adapter positions run one ahead of list indices: binding subtracts one,
 * refreshItem adds one, and click tags carry the list index so onClick hands list indices to the
 * listener. Each app row shows a cached icon, the name, an optional description, a checkbox
 * background from the locked flag, and a mark when its package name matches the id given to
 * setSelectedId.
 */
package com.zalvilor.vpn.protector.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilor.vpn.protector.R;
import com.zalvilor.vpn.protector.adapter.RecommendAppAdapter.OnItemClickListener;
import com.zalvilor.vpn.protector.image.AppIconCache;
import com.zalvilor.vpn.protector.model.AppBean;

import java.util.List;

public class RecommendAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    private PackageManager packageManager;
    private Context context;
    private List<AppBean> apps;
    /**
     * Empty by default, which the bind step treats as no selection.
     */
    private String selectedId = "";
    private OnItemClickListener listener;

    public void setSelectedId(String id) {
        selectedId = id;
    }

    public RecommendAppListAdapter(Context context, List<AppBean> apps) {
        this.context = context;
        this.apps = apps;
        packageManager = this.context.getPackageManager();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the title ordinal gets an app row.
        if (viewType == ItemType.TITLE.ordinal()) {
            return new TitleViewHolder(this, LayoutInflater.from(context)
                    .inflate(R.layout.activity_recommend_guide_title, parent,
                            false));
        }
        return new AppViewHolder(this, LayoutInflater.from(context)
                .inflate(R.layout.recycle_recommend_app_item, parent, false));
    }

    // Position 0 is the title; app items follow it.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ItemType.TITLE.ordinal();
        }
        return ItemType.ITEM.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AppViewHolder) {
            AppViewHolder mHolder = (AppViewHolder) holder;
            // Subtracts one for the title row: adapter position 1 binds apps.get(0), position 3
            // binds apps.get(2).
            AppBean item = apps.get(position - 1);
            // Icons are looked up by app name followed directly by package name, with no
            // separator.
            mHolder.icon.setImageBitmap(AppIconCache.getInstance().getIcon(context,
                    item.getAppName() + item.getPkgName()));
            mHolder.name.setText(item.getAppName());
            // A description of 0 means no string resource, so the text view is hidden instead of
            // calling getString.
            if (item.getAppDesc() == 0) {
                mHolder.description.setVisibility(View.GONE);
            } else {
                mHolder.description.setText(context.getString(item
                        .getAppDesc()));
                mHolder.description.setVisibility(View.VISIBLE);
            }
            // The checkbox shows its state only through its background drawable, chosen from the
            // app's locked flag.
            mHolder.checkBox.setBackgroundResource(item.isLocked() ? R.drawable.recommend_checkbox_selected : R.drawable.recommend_checkbox_unselected);
            // Both tags hold the list index, not the adapter position, so clicks report indices
            // into apps directly.
            mHolder.layout.setTag(position - 1);
            mHolder.layout.setOnClickListener(this);
            mHolder.checkBox.setTag(position - 1);
            mHolder.checkBox.setOnClickListener(this);
            // A row is marked when its package name equals selectedId; INVISIBLE keeps the mark's
            // space so row layout does not shift.
            if (!TextUtils.isEmpty(selectedId) && selectedId.equals(item.getPkgName())) {
                mHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                mHolder.selectedMark.setVisibility(View.INVISIBLE);
            }

        }
    }

    public void refreshItem(int position) {
        // Takes a list index and adds one for the title, so index 0 refreshes adapter position 1.
        notifyItemChanged(position + 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the title; with a null list only the title row is shown.
        if (apps != null) {
            return apps.size() + 1;
        }
        return 1;
    }

    @Override
    public void onClick(View v) {
        // Forwards the list index stored in the tag; a listener must be set before the first
        // click, and the tag is unboxed from Integer.
        listener.onItemClick(v, (int) (v.getTag()));
    }

    public List<AppBean> getApps() {
        return apps;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        TitleViewHolder(RecommendAppListAdapter adapter, View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
        }
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        View layout;
        ImageView icon;
        TextView name;
        TextView description;
        View checkBox;
        ImageView selectedMark;

        AppViewHolder(RecommendAppListAdapter adapter, View view) {
            super(view);
            layout = view.findViewById(R.id.root_view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.appname);
            description = view.findViewById(R.id.app_desc);
            checkBox = view.findViewById(R.id.checkbox);
            selectedMark = view.findViewById(R.id.app_sensitive);
        }
    }
}
