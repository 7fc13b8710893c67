package com.free.vpn.proxy.shortcut.ui.adapter;

public interface ItemClickListener {
    /**
     * vo is the item's data.
     */
    void onItemClick(ProtectorListItem item, Object vo, int position);
}
