package com.free.vpn.proxy.shortcut.service.protector;

/**
 * Keeps the controller PrivacyService runs, for the screens that need to reach it.
 */
public class ProtectorHolder {
    private static final ProtectorHolder instance = new ProtectorHolder();

    public ProtectorController controller;

    public static ProtectorHolder getInstance() {
        return instance;
    }
}
