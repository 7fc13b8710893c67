/*
 * Mutable record of one launchable app as the app scan builds it: display name, package, APK path,
 * lock state, suggestion flag and two ordering numbers. Equality depends only on the package name,
 * so two beans for the same package are equal whatever their other fields hold. copyFrom
 * overwrites every field with another bean's values and shares its ActivityInfo and Drawable
 * references rather than cloning them.
 */
package com.zalvilor.vpn.protector.model;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

/**
 * App基本信息
 */
public class AppBean {

    /**
     * The APK's publicSourceDir when filled in by the scan.
     */
    private String path = "";
    private String appName = "";
    /**
     * Index from SocialAppList.getAppIndex for suggested apps; stays 0 for all others.
     */
    private int appDesc = 0;
    /**
     * 2 for a user app, including an updated system app, and 1 for a system app, as set by the
     * scan; 0 until set.
     */
    private int appType = 0;
    private boolean locked = false;
    private long lockTime = 0;
    private String pkgName = "";
    /**
     * Last-modified time of the APK file in milliseconds; File.lastModified gives 0 if the file
     * cannot be read.
     */
    private long lastTime = 0;

    /**
     * True when the package is on SocialAppList.
     */
    private boolean suggest = false;

    /**
     * Search match weight from 0 to 3, written by onQueryTextChange; higher means a closer name
     * match.
     */
    private int sort;//排序权重
    /**
     * 1 for a locked app, 2 for an unlocked suggested app, 3 for any other app; lower values are
     * listed first.
     */
    private int priority;//优先级

    /**
     * Neither field has a setter, so both stay null unless copyFrom takes them from a bean that
     * holds them.
     */
    private ActivityInfo actInfo = null;
    private Drawable icon = null;

    public AppBean() {
        super();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * A non-AppBean argument makes the cast throw, which is caught and turned into false;
     * otherwise only the package names are compared.
     */
    @Override
    public boolean equals(Object anObject) {
        AppBean anotherApp;
        try {
            anotherApp = (AppBean) anObject;
        } catch (Exception e) {
            return false;
        }

        return pkgName.equals(anotherApp.pkgName);
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public String toString() {
        return "AppBean{" +
                "path='" + path + '\'' +
                ", appName='" + appName + '\'' +
                ", appDesc='" + appDesc + '\'' +
                ", appType=" + appType +
                ", isLocked=" + locked +
                ", lockTime=" + lockTime +
                ", pkgName='" + pkgName + '\'' +
                ", lastTime=" + lastTime +
                ", bSuggest=" + suggest +
                ", sort=" + sort +
                ", priority=" + priority +
                ", actInfo=" + actInfo +
                ", icon=" + icon +
                '}';
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * Reads the same field as isLocked.
     */
    public boolean isLockedStatus() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public long getLockTime() {
        return lockTime;
    }

    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public boolean isSuggest() {
        return suggest;
    }

    public void setSuggest(boolean suggest) {
        this.suggest = suggest;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public ActivityInfo getActInfo() {
        return this.actInfo;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(int appDesc) {
        this.appDesc = appDesc;
    }

    /**
     * Overwrites the lock state, ordering and search weight as well, so the target fully mirrors
     * the source afterwards.
     */
    public void copyFrom(AppBean app) {
        this.path = app.getPath();
        this.actInfo = app.getActInfo();
        this.pkgName = app.getPkgName();
        this.priority = app.getPriority();
        this.appName = app.getAppName();
        this.appType = app.getAppType();
        this.sort = app.getSort();
        this.icon = app.getIcon();

        this.locked = app.isLockedStatus();
        this.suggest = app.isSuggest();
        this.lastTime = app.getLastTime();
        this.lockTime = app.getLockTime();
        this.appDesc = app.getAppDesc();
    }
}
