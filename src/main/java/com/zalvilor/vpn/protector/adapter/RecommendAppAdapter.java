/*
 * RecyclerView adapter that shows a title row at adapter position 0 followed by one row per
 * AppBean, so list index equals adapter position minus one in binding, in click tags and in
 * refreshItem. Rows whose name is "empty" are blank placeholders. A real row shows an icon, a
 * name, an optional description and a checkbox whose background reflects the locked state. Tapping
 * the row or the checkbox passes the view and the list index to OnItemClickListener. A marker
 * appears on the row whose package matches selectedPackage.
 */
package com.zalvilor.vpn.protector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilor.vpn.protector.R;
import com.zalvilor.vpn.protector.image.AppIconCache;
import com.zalvilor.vpn.protector.model.AppBean;

import java.util.List;

public class RecommendAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    /**
     * An empty string means no row shows the marker. It is read only during binding, so rows
     * already on screen change only when they are rebound.
     */
    private String selectedPackage = "";

    private enum ViewType {
        TITLE, ITEM
    }

    public void setSelectedPackage (String selectedPackage) {
        this.selectedPackage = selectedPackage;
    }

    /**
     * Holds the views of one app row; they are all looked up once, when the row is inflated.
     */
    private class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView descView;
        Button checkBox;
        ImageView sensitiveView;
        RelativeLayout rootView;

        public AppViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root_view);
            iconView = view.findViewById(R.id.icon);
            nameView = view.findViewById(R.id.appname);
            descView = view.findViewById(R.id.app_desc);
            checkBox = view.findViewById(R.id.checkbox);
            sensitiveView = view.findViewById(R.id.app_sensitive);
        }
    }

    private Context context;
    /**
     * Stored by reference from the constructor, and getApps returns the same list; changes to it
     * appear only after a notify call.
     */
    private List<AppBean> apps;
    private OnItemClickListener listener;

    /**
     * The position argument is the list index stored in the clicked view's tag, not the adapter
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
        }
    }

    public RecommendAppAdapter(Context context, List<AppBean> beans) {
        this.context = context;
        this.apps = beans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type integers are the ViewType ordinals: TITLE is 0 and ITEM is 1.
        if (viewType == ViewType.TITLE.ordinal()) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_recommend_guide_title, parent, false)) {
            };
        } else {
            return new AppViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.recycle_recommend_app_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        ViewType viewType;
        // Only the first position is a title; getItemCount adds one to the list size to make room
        // for it.
        if (position == 0) {
            viewType = ViewType.TITLE;
        } else {
            viewType = ViewType.ITEM;
        }
        return viewType.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppViewHolder) {
            final AppViewHolder viewHolder = (AppViewHolder) holder;
            // For example, adapter position 3 binds apps.get(2).
            final AppBean app = apps.get(position - 1); //position 0是recommend标题占位View
            // A placeholder hides its contents and removes the row's click listener. The early
            // return skips the marker check, so the marker is made invisible here instead.
            if ("empty".equals(app.getAppName())) {   //占位
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.nameView.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.descView.setVisibility(View.GONE);
                viewHolder.sensitiveView.setVisibility(View.INVISIBLE);
                viewHolder.rootView.setOnClickListener(null);
                return;
            } else {
                // Views are recycled, so any visibility hidden by an earlier placeholder binding
                // has to be restored here.
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.nameView.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);

                // Icons are cached under the app name joined with the package name.
                viewHolder.iconView.setImageBitmap(AppIconCache.getInstance()
                        .getIcon(context, app.getAppName() + app.getPkgName()));
                viewHolder.nameView.setText(app.getAppName());
                // A description of 0 means there is no string resource, so the description line is
                // hidden.
                if (app.getAppDesc() == 0) {
                    viewHolder.descView.setVisibility(View.GONE);
                } else {
                    viewHolder.descView.setText(context.getString(app.getAppDesc()));
                    viewHolder.descView.setVisibility(View.VISIBLE);
                }

                viewHolder.checkBox.setBackgroundResource(app.isLocked() ? R.drawable
                        .recommend_checkbox_selected : R.drawable.recommend_checkbox_unselected);

                // The tag holds the list index, which onClick casts back to int; the row and the
                // checkbox report the same index.
                viewHolder.rootView.setTag(position - 1);
                viewHolder.rootView.setOnClickListener(this);

                viewHolder.checkBox.setTag(position - 1);
                viewHolder.checkBox.setOnClickListener(this);
            }

            // 如果是敏感应用
            if (!TextUtils.isEmpty(selectedPackage) && selectedPackage.equals(app.getPkgName())) {
                // The marker shows only when the package equals a non-empty selectedPackage. Every
                // other row resets it to invisible, which recycled views need.
                viewHolder.sensitiveView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sensitiveView.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            // The title text is followed by an appended comma.
            viewHolder.titleView.setText(context.getResources().getString(R.string
                    .recommend_title_tip) + ",");
        }
    }

    /**
     * Takes a list index and adds one for the title row; for example, index 0 refreshes adapter
     * position 1.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position + 1);
    }

    @Override
    public int getItemCount() {
        // A null list still shows the title row on its own.
        if (apps != null) {
            return apps.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Only bound app rows and their checkboxes get this listener, and each of them has an
            // integer tag set just before it.
            listener.onItemClick(view, (int) view.getTag());
        }
    }

    public List<AppBean> getApps() {
        return apps;
    }
}
