package com.free.vpn.proxy.shortcut.ui;

/**
 * Refreshes the connected card's session time every 500 ms while the card is shown.
 */
final class TimeUpdateRunnable implements Runnable {
    private final MainCardSucceedView view;

    TimeUpdateRunnable(MainCardSucceedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateTime();
        view.postDelayed(this, 500);
    }
}
