/*
 * Shows a list of views that are already built as pager pages. setViews replaces the whole list
 * and asks the pager to refresh. A page is added to the container when it is instantiated and
 * removed when it is destroyed, and the view itself serves as the page's key.
 */
package com.free.vpn.proxy.shortcut.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ehawk.proxy.freevpn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pages of the older server pickers, the free list first and the VIP list second, with
 * their tab titles.
 */
public class ServerPagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<>();

    public void setViews(List<View> views) {
        // The caller's list is kept as given, so a later change to it needs another notify.
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        View view = views.get(position);
        // Only position 0 gets the free title, and every later position gets the VIP title.
        return view.getContext().getString(position == 0 ? R.string.server_tab_free : R.string.server_tab_vip);
    }
}
