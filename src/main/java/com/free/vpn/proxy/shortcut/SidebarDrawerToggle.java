/*
 * Extends the support drawer toggle so that each opening hands its items list to the adapter again
 * and refreshes MainActivity's toolbar badge.
 */
package com.free.vpn.proxy.shortcut;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.free.vpn.proxy.shortcut.model.DrawerItem;
import com.free.vpn.proxy.shortcut.view.SidebarAdapter;

import java.util.ArrayList;

/**
 * MainActivity's drawer toggle: an opened drawer shows its rows as they are now, and the toolbar
 * badge follows.
 */
final class SidebarDrawerToggle extends ActionBarDrawerToggle {
    private final MainActivity mainActivity;
    private final ArrayList<DrawerItem> items;
    private final SidebarAdapter adapter;

    SidebarDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                        int openRes, int closeRes, ArrayList<DrawerItem> items, SidebarAdapter adapter) {
        // The base toggle links the toolbar's navigation icon to the drawer; openRes and closeRes
        // are the string resources for its open and close descriptions.
        super(activity, drawerLayout, toolbar, openRes, closeRes);
        this.mainActivity = mainActivity;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The base handling runs first, and the rows and badge are refreshed after it.
        super.onDrawerOpened(drawerView);
        // The list is handed over again on every open, so badge changes made to items since the
        // last open show up.
        adapter.setItems(items);
        mainActivity.updateToolbarBadge();
    }
}
