package com.free.vpn.proxy.shortcut.presenter.impl;

import com.free.vpn.proxy.shortcut.utils.SharedPrefsUtil;

/**
 * MainPresenterImpl's connect timer: a connect still going after the time-out (SharedPrefsUtil's
 * VPN connect time-out, in seconds) counts as failed. Interrupting the thread stops it.
 */
final class ConnectTimerThread extends Thread {
    private final MainPresenterImpl presenter;

    ConnectTimerThread(MainPresenterImpl presenter, String name) {
        super(name);
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(SharedPrefsUtil.getVpnConnectTimeOut() * 1000L);
        } catch (InterruptedException e) {
            return;
        }
        if (presenter.connTimer == this && presenter.isConnecting()) {
            presenter.onFailed("timeout");
        }
    }
}
