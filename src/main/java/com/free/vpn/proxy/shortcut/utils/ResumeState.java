package com.free.vpn.proxy.shortcut.utils;

/**
 * Whether a return of the home screen to the front is still to be handled; the home screen clears
 * it when it resumes.
 */
public class ResumeState {
    private static ResumeState instance;

    public boolean pendingResume;

    public static synchronized ResumeState getInstance() {
        if (instance == null) {
            instance = new ResumeState();
        }
        return instance;
    }
}
