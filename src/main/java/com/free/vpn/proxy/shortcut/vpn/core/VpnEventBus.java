package com.free.vpn.proxy.shortcut.vpn.core;

import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.connection.ConnectionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscribers of VpnManager's news. Objects that are a ConnectionCallback hear each call once,
 * however often they registered; other objects are ignored.
 */
public class VpnEventBus {
    private static VpnEventBus instance;

    private final BaseApplication application = BaseApplication.getInstance();
    private final List<ConnectionCallback> subscribers = new ArrayList<>();

    /**
     * One bus per application.
     */
    public static synchronized VpnEventBus getInstance() {
        if (instance == null || instance.application != BaseApplication.getInstance()) {
            instance = new VpnEventBus();
        }
        return instance;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber instanceof ConnectionCallback && !subscribers.contains(subscriber)) {
            subscribers.add((ConnectionCallback) subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    synchronized List<ConnectionCallback> getSubscribers() {
        return new ArrayList<>(subscribers);
    }
}
