package com.free.vpn.proxy.shortcut.model;

import android.graphics.drawable.Drawable;

import com.zalvilor.vpn.protector.model.AppBean;

/**
 * An installed app as the protector screens list it.
 */
public class ProtectedApp {
    public String packageName;
    public String name;
    public Drawable icon;
    /**
     * 1 when the app is protected, -1 when it is not.
     */
    public int state;

    public ProtectedApp(String packageName, String name, Drawable icon, int state) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.state = state;
    }

    public AppBean toAppBean() {
        AppBean appBean = new AppBean();
        appBean.setPkgName(packageName);
        appBean.setLockTime(System.currentTimeMillis());
        return appBean;
    }
}
