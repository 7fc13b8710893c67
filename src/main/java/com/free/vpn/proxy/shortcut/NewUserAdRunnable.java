package com.free.vpn.proxy.shortcut;

/**
 * The new user's first look at MainActivity: the home ad is asked for, and shown when it is in.
 */
final class NewUserAdRunnable implements Runnable {
    private final MainActivity activity;

    NewUserAdRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.adStrategy.load("NewUser");
        }
    }
}
