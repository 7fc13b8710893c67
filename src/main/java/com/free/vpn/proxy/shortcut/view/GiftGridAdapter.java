/*
 * Binds a list of Record entries to grid cells, one cell per entry, where each record's name holds
 * a date string. Each cell shows the last five characters of that date, with an icon and text
 * colour chosen by whether the date is today or earlier and whether the record is enabled. The
 * owning activity supplies inflation and resources. It is told through updateTitle whenever the
 * non-enabled cell dated today is bound, and that position is also kept in selectedPosition. A
 * list must come through setItems before any cell is drawn, because getView reads items without a
 * null check.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.VipTrafficActivity;
import com.free.vpn.proxy.shortcut.model2.Record;
import com.free.vpn.proxy.shortcut.utils.AppActions;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    VipTrafficActivity activity;
    List<Record> items;
    /**
     * Last position bound as today's non-enabled cell. It stays 0 until getView binds such a cell
     * and is rewritten on every rebind of it.
     */
    int selectedPosition = 0;

    public GiftGridAdapter(VipTrafficActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<Record> items) {
        // A null list is ignored, but the grid is still refreshed, so it redraws the previous
        // list, or nothing if no list was ever set.
        if(items !=null) {
            this.items = items;
        }
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // Reporting 0 before setItems keeps the grid from calling getView on a null list.
        return items !=null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here, so this is valid only once setItems has supplied a list and
        // the position is below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled cells keep the previous cell's state, so the image, animation, text colour and
        // enabled flag are reset before the branches below apply.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(com.free.vpn.proxy.shortcut.R.layout.traffic_gridview_item, null, false);
            holder = new ViewHolder();
            holder.itemImage = (ImageView) convertView.findViewById(com.free.vpn.proxy.shortcut.R.id.item_image);
            holder.itemText = (TextView) convertView.findViewById(com.free.vpn.proxy.shortcut.R.id.item_text);
            // Captured once when the cell is created, before any branch recolours it, so every
            // later bind can restore the layout's own colours.
            holder.defaultTextColors = holder.itemText.getTextColors();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(com.free.vpn.proxy.shortcut.R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.itemImage.setImageResource(com.free.vpn.proxy.shortcut.R.drawable.ic_gift_disable);
        holder.itemImage.clearAnimation();
        holder.itemText.setTextColor(holder.defaultTextColors);
        String date = items.get(position).getName();
        holder.itemLayout.setEnabled(false);
        // Today also passes this test, so a non-enabled record dated today first gets the past-day
        // look here and is then overridden by the next branch.
        if (AppActions.isDateTodayOrEarlier(date) && !items.get(position).isEnabled()) {
            holder.itemImage.setImageResource(com.free.vpn.proxy.shortcut.R.drawable.ic_gift_past_day);
            holder.itemText.setTextColor(activity.getResources().getColor(com.free.vpn.proxy.shortcut.R.color.traffic_grid_item_text_color));
        }

        // Only this case enables the cell layout, so only today's non-enabled record reacts to
        // taps. The 1.5-cycle interpolator makes the rotate animation swing one and a half times
        // over its duration.
        if (AppActions.getTodayDate().equals(date) && !items.get(position).isEnabled()) {
            holder.itemLayout.setEnabled(true);
            holder.itemImage.setImageResource(com.free.vpn.proxy.shortcut.R.drawable.ic_gift_enable);
            selectedPosition = position;
            activity.updateTitle(position);
            holder.itemText.setTextColor(activity.getResources().getColor(R.color.white));
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
            animation.setInterpolator(new CycleInterpolator(1.5f));
            holder.itemImage.startAnimation(animation);
        }

        // Checked last, so an enabled record always shows the taken icon, whatever its date.
        if (items.get(position).isEnabled()) {
            holder.itemImage.setImageResource(com.free.vpn.proxy.shortcut.R.drawable.ic_gift_taked);
            holder.itemText.setTextColor(activity.getResources().getColor(com.free.vpn.proxy.shortcut.R.color.traffic_grid_item_text_color));
        }

        // For a ten-character name the cell shows characters 5 to 9. Names need at least five
        // characters, or substring throws.
        holder.itemText.setText(date.substring(date.length() - 5));

        return convertView;
    }
    /**
     * Holds a cell's looked-up views and its original text colours, stored as the cell's tag so
     * that recycled cells skip the findViewById calls.
     */
    public static  class ViewHolder {
        ImageView itemImage;
        RelativeLayout itemLayout;
        TextView itemText;
        ColorStateList defaultTextColors;
    }
}
