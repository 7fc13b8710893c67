/*
 * Gets the tapped cell's item and position from the quick protector grid.
 */
package com.free.vpn.proxy.shortcut.ui.adapter;

public interface GuideItemClickListener {
    <T extends GuideListItem> void onItemClick(T listItem, int position);
}
