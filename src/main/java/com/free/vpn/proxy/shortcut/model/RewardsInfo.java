/*
 * A Serializable record of one reward: its name, its point value and a claimed flag, which is the
 * only field with a setter.
 */
package com.free.vpn.proxy.shortcut.model;

import java.io.Serializable;

public class RewardsInfo implements Serializable {

    private boolean claimed;
    private String rewardName;
    private long rewardPoints;

    public String getRewardName() {
        return rewardName;
    }

    public boolean getClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public long getRewardPoints() {
        return rewardPoints;
    }
}
