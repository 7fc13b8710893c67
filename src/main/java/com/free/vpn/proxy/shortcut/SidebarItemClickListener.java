/*
 * Dispatches a drawer row click by the row's icon id; rows matching none of the four icons checked
 * are matched by where their name sits in snap_menu_array. Whatever the row did, the adapter then
 * redraws, MainActivity's toolbar badge updates and the drawer closes from its start edge.
 */
package com.free.vpn.proxy.shortcut;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.AdapterView;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.activities.SettingsActivity;
import com.free.vpn.proxy.shortcut.model.DrawerItem;
import com.free.vpn.proxy.shortcut.ui.activity.PlayActivity;
import com.free.vpn.proxy.shortcut.utils.AppActions;
import com.free.vpn.proxy.shortcut.utils.SharedPrefsUtil;
import com.free.vpn.proxy.shortcut.view.SidebarAdapter;
import com.zalvilor.vpn.protector.image.ProtectorPrefs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * MainActivity's drawer rows: VIP opens the purchase screen, the protector its guide or list, the
 * two partner apps their store page (which takes away their "new" dot), and the menu rows
 * (snap_menu_array) settings, share and about.
 */
final class SidebarItemClickListener implements AdapterView.OnItemClickListener {
    private final MainActivity activity;
    private final ArrayList<DrawerItem> items;
    private final SidebarAdapter adapter;

    SidebarItemClickListener(MainActivity activity, ArrayList<DrawerItem> items, SidebarAdapter adapter) {
        this.activity = activity;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, so the drawer's rows must be in the same order as this
        // list.
        DrawerItem item = items.get(position);
        int icon = item.getIconId();
        // Rows are told apart by icon resource, so two rows that share an icon act alike.
        if (icon == R.drawable.ic_vip_service) {
            activity.startActivity(new Intent(activity, PlayActivity.class));
        } else if (icon == R.drawable.ic_protector) {
            // shouldShowGuide picks the guide screen; otherwise MainActivity opens the protector
            // list itself.
            if (ProtectorPrefs.shouldShowGuide(activity)) {
                activity.startActivity(new Intent(activity, com.zalvilor.vpn.protector.activity.RecommendGuideActivity.class));
            } else {
                activity.openProtectorList();
            }
        } else if (icon == R.drawable.ic_music) {
            // The tip flag is cleared and the row's badge dropped before the store link opens, so
            // the dot is gone on the redraw below.
            SharedPrefsUtil.setMusicTipShow(false);
            item.setBadge(false);
            AppActions.openUrl("market://details?id=com.ehawk.music");
        } else if (icon == R.drawable.ic_netbooster) {
            SharedPrefsUtil.setNetMasterTipShow(false);
            item.setBadge(false);
            AppActions.openUrl("market://details?id=com.ehawk.speedtest.netmaster");
        } else {
            // The name is looked up in the current resources, and a name missing from the array
            // gives -1, so that click only closes the drawer; index 0 opens settings, 1 shares the
            // app name and 2 opens about.
            int menuIndex = Arrays.asList(activity.getResources().getStringArray(R.array.snap_menu_array)).indexOf(item.getName());
            if (menuIndex == 0) {
                activity.startActivity(new Intent(activity, SettingsActivity.class));
            } else if (menuIndex == 1) {
                AppActions.shareText(activity, activity.getString(R.string.app_name));
            } else if (menuIndex == 2) {
                activity.startActivity(new Intent(activity, AboutActivity.class));
            }
        }
        // All rows redraw here, including after clicks that changed no badge.
        adapter.notifyDataSetChanged();
        activity.updateToolbarBadge();
        // The drawer closes last, after any new screen has been started.
        activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
