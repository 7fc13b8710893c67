package com.free.vpn.proxy.shortcut;

import android.support.v4.view.ViewPager;

import com.free.vpn.proxy.shortcut.view.ServerListAdapter2;

/**
 * Keeps ServerRegionActivity's currentTab on the page in view: page 0 is the normal list.
 */
final class ServerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ServerRegionActivity activity;

    ServerPageChangeListener(ServerRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentTab = position == 0 ? ServerListAdapter2.NORMAL : ServerListAdapter2.VIP;
    }
}
