package com.free.vpn.proxy.shortcut.progress;

/**
 * One step of the connect progress the home screen shows: its text, how far it moves the bar, and
 * how long it stays before the next step is shown.
 */
public class StateInfo {
    private final int textResId;
    private final int progressStep;
    private final long delay;

    public StateInfo(int textResId, int progressStep, long delay) {
        this.textResId = textResId;
        this.progressStep = progressStep;
        this.delay = delay;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getProgressStep() {
        return progressStep;
    }

    public long getDelay() {
        return delay;
    }
}
