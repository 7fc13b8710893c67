package com.free.vpn.proxy.shortcut.ui.adapter;

/**
 * A cell of the quick protector grid: TYPE_APP carries a ProtectedApp, TYPE_ADD opens the list.
 */
public class GuideListItem {
    public static final int TYPE_APP = 1;
    public static final int TYPE_ADD = 2;

    public int type;
    public Object data;

    public GuideListItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
