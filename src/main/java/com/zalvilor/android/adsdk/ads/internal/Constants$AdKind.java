/*
 * Two predefined ad kinds, each pairing an integer code (1 or 2) with a Chinese display label;
 * only the code has a getter.
 */
package com.zalvilor.android.adsdk.ads.internal;

public class Constants$AdKind{
    public static final Constants$AdKind INSTALL = new Constants$AdKind(1,"安装型");
    public static final Constants$AdKind CONTENT = new Constants$AdKind(2,"内容型");

    private int code;
    private String label;

    public Constants$AdKind(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }
}
