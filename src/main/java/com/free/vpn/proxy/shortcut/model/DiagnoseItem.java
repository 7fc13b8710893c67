package com.free.vpn.proxy.shortcut.model;

/**
 * One row of the diagnosis list: a check's name and its level (0 clean, above 0 a problem,
 * -10 running, -20 waiting).
 */
public class DiagnoseItem {
    private final String name;
    private final int level;

    public DiagnoseItem(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
