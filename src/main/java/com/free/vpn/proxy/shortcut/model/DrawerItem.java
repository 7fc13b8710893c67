package com.free.vpn.proxy.shortcut.model;

/**
 * A row of the older home screen's drawer: icon, name, and a dot when the entry is new.
 */
public class DrawerItem {
    private final int iconId;
    private final String name;
    private boolean badge;

    public DrawerItem(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public boolean hasBadge() {
        return badge;
    }

    public void setBadge(boolean badge) {
        this.badge = badge;
    }
}
