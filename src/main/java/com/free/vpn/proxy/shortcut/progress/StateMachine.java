package com.free.vpn.proxy.shortcut.progress;

import android.os.Handler;

import com.ehawk.proxy.freevpn.R;

import java.util.LinkedList;

/**
 * The connect progress of the home screen: the steps the VPN reports wait in a queue and are shown
 * one by one, each through a message (MSG_NEXT_STATE) the screen's handler gets after the
 * previous step's delay.
 */
public class StateMachine {
    public static final int MSG_NEXT_STATE = 0x10200001;

    private final LinkedList<StateInfo> states = new LinkedList<>();
    private int progress;

    /**
     * The step for a VpnState command: reaching the server (WAIT, RECONNECTING), setting up the
     * tunnel (AUTH, GET_CONFIG, ASSIGN_IP) or the last one (ADD_ROUTES and anything else).
     */
    public StateInfo createState(String type) {
        if ("WAIT".equals(type) || "RECONNECTING".equals(type)) {
            return new StateInfo(R.string.real_state_text1, 25, 800);
        } else if ("AUTH".equals(type) || "GET_CONFIG".equals(type) || "ASSIGN_IP".equals(type)) {
            return new StateInfo(R.string.real_state_text2, 20, 600);
        }
        return new StateInfo(R.string.real_state_text3, 30, 300);
    }

    public synchronized void addState(StateInfo stateInfo) {
        states.add(stateInfo);
    }

    /**
     * The step to show next, or null when none is waiting.
     */
    public synchronized StateInfo currentState() {
        return states.peek();
    }

    public synchronized void nextState() {
        states.poll();
    }

    /**
     * Shows the waiting steps, unless they are being shown already.
     */
    public void start(Handler handler) {
        if (!handler.hasMessages(MSG_NEXT_STATE)) {
            handler.sendEmptyMessage(MSG_NEXT_STATE);
        }
    }

    public void scheduleNext(Handler handler, long delay) {
        handler.sendEmptyMessageDelayed(MSG_NEXT_STATE, delay);
    }

    public void cancel(Handler handler) {
        handler.removeMessages(MSG_NEXT_STATE);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Drops the waiting steps and the progress, for a new connect.
     */
    public synchronized void reset() {
        states.clear();
        progress = 0;
    }
}
