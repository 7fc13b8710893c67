/*
 * Lists ten fixed countries by code, showing each one's flag and name and putting a check on the
 * selected one. A position indexes both the code array and the coordinate array, so getLatitude
 * and getLongitude return the point for the row that was picked.
 */
package com.free.vpn.proxy.shortcut.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.R;
import com.valdetor.lib.utils.CountryNames;
import com.valdetor.lib.utils.FlagDrawables;

/**
 * The countries a location can be mocked in, each at its capital, with the chosen one marked.
 */
public class LocationCountryAdapter extends BaseAdapter {
    private static final String[] CODES = {"US", "GB", "DE", "FR", "NL", "JP", "SG", "IN", "CA", "AU"};
    /**
     * Row i pairs with CODES[i] and holds latitude then longitude. Both arrays must keep the same
     * order and length, or a row would get another country's point.
     */
    private static final double[][] COORDINATES = {
            {38.8951, -77.0364}, {51.5074, -0.1278}, {52.5200, 13.4050}, {48.8566, 2.3522},
            {52.3676, 4.9041}, {35.6762, 139.6503}, {1.3521, 103.8198}, {28.6139, 77.2090},
            {45.4215, -75.6972}, {-35.2809, 149.1300}};

    /**
     * -1 means no row is checked, since no position can equal it.
     */
    private int selectedIndex = -1;

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public double getLatitude(int position) {
        return COORDINATES[position][0];
    }

    public double getLongitude(int position) {
        return COORDINATES[position][1];
    }

    @Override
    public int getCount() {
        return CODES.length;
    }

    @Override
    public Object getItem(int position) {
        return CODES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_country_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.location_flag))
                .setImageDrawable(FlagDrawables.getFlagDrawable(parent.getContext(), CODES[position]));
        ((TextView) convertView.findViewById(R.id.location_country)).setText(CountryNames.getCountryName(CODES[position]));
        // INVISIBLE rather than GONE keeps the check's space in the layout on rows that are not
        // selected.
        convertView.findViewById(R.id.location_check).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
