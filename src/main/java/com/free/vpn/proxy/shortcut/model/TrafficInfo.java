/*
 * A Serializable holder for a traffic quota, the amount already used and a list of RewardsInfo
 * entries. Each field has a plain getter and setter, and setRewards keeps the list it is given
 * without copying it.
 */
package com.free.vpn.proxy.shortcut.model;

import java.io.Serializable;
import java.util.List;

public class TrafficInfo implements Serializable {
    private long totalTraffic;
    private long usedTraffic;
    private List<RewardsInfo> rewards;

    public List<RewardsInfo> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardsInfo> rewards) {
        this.rewards = rewards;
    }

    public long getTotalTraffic() {
        return totalTraffic;
    }

    public void setTotalTraffic(long totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    public long getUsedTraffic() {
        return usedTraffic;
    }

    public void setUsedTraffic(long usedTraffic) {
        this.usedTraffic = usedTraffic;
    }
}
