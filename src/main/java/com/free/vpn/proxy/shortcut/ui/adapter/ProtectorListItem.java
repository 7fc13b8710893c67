package com.free.vpn.proxy.shortcut.ui.adapter;

/**
 * A row of the protector list: TYPE_TITLE carries its text, TYPE_APP a ProtectedApp.
 */
public class ProtectorListItem {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_APP = 1;

    public int type;
    public Object data;

    public ProtectorListItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
