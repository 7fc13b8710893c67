/*
 * Groups one region's VPN servers and works out region figures from them on each call: the lowest
 * time and load among reachable servers, a 0–4 signal level, and counts by latency band. Every
 * result depends on the reachability, timing and load already set on each VpnServer. compareTo
 * puts stronger signals first, and getConfServers picks one usable server and keeps that pick
 * across calls.
 */
package com.valdetor.lib.server;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zalvilor.commonlibrary.util.Logger;
import com.valdetor.lib.utils.CountryNames;
import com.valdetor.lib.utils.FlagDrawables;

import java.util.ArrayList;
import java.util.Random;

public class RemoteRegion implements Comparable {

    /**
     * Index of the server picked by getConfServers in its usable list; -1 until the first pick.
     */
    private int lastIndex = -1;

    private int regionSignal = 0;
    private String regionName = null;
    private String countryName = null;
    private String name = null;
    private boolean isSelected = false;
    private Drawable regionDrawable = null;
    private ArrayList<VpnServer> servers = null;
    public int countryLevel;

    public RemoteRegion(String countryName) {
        this.regionName = countryName;
        regionSignal = 4;
        isSelected = false;
        this.countryName = CountryNames.getCountryName(countryName);
        lastIndex = -1;
    }

    @Override
    public String toString() {
        return "regionName:= " + regionName + " --- countryName: = " + countryName
                + " --- regionSignal: = " + regionSignal + " --- isSelected: = " + isSelected;
    }

    /**
     * Keeps reachable servers under 90 load, then narrows them to one. With 3 such servers the
     * first call draws an index from 0 to 2; if only 2 remain later and the index was 2, it is
     * drawn again. The list is empty when none qualify.
     */
    public ArrayList<VpnServer> getConfServers() {
        ArrayList<VpnServer> list = new ArrayList<>();
        for (VpnServer vpnServer : getServers()) {
            if (vpnServer.getLoad() < 90 && vpnServer.isCanAccess()) {
                list.add(vpnServer);
            }
        }

        if (list.size() > 0) {
            if (lastIndex == -1 || lastIndex >= list.size()) {
                lastIndex = new Random().nextInt(list.size());
            }
            VpnServer server;
            try {
                server = list.get(lastIndex);
                list.clear();
                list.add(server);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Slot 0 counts untested servers (time 0 or less), slot 1 all tested ones, slot 4 up to 1000,
     * slot 3 up to 2000 and slot 2 above that. getAvgRtt turns an unset -1 into 0, so times 300,
     * 1500 and unset give [1, 2, 0, 1, 1].
     */
    public int[] getServersInfo() {
        if (getServers() == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        int[] result = new int[5];
        for (VpnServer vpnServer : getServers()) {
            if (vpnServer.getAvgRtt() <= 0) {
                result[0]++;
            } else if (vpnServer.getAvgRtt() > 0 && vpnServer.getAvgRtt() <= 1000) {
                result[4]++;
                result[1]++;
            } else if (vpnServer.getAvgRtt() > 1000 && vpnServer.getAvgRtt() <= 2000) {
                result[3]++;
                result[1]++;
            } else if (vpnServer.getAvgRtt() > 2000) {
                result[2]++;
                result[1]++;
            }
        }
        return result;
    }

    public void setServers(ArrayList<VpnServer> servers) {
        this.servers = servers;
    }

    /**
     * Created lazily, so callers never get null, and items added to the returned list are kept.
     */
    public ArrayList<VpnServer> getServers() {
        if (servers == null) {
            servers = new ArrayList<>();
        }
        return servers;
    }

    /**
     * Loaded once and cached; later calls ignore their context.
     */
    public Drawable getRegionDrawable(Context context) {
        if (regionDrawable == null) {
            regionDrawable = FlagDrawables.getFlagDrawable(context, regionName);
        }

        return regionDrawable;
    }

    /**
     * A load of 90 or more gives 0. Otherwise the lowest reachable time decides: -1 or above 5000
     * gives 0, up to 400 gives 4, up to 1500 gives 3, up to 4000 gives 2 and up to 5000 gives 1,
     * so 1200 yields 3. With no reachable server the load is -1, which passes the load test, and
     * the time of -1 then gives 0.
     */
    public int getRegionSignal() {

        if (getRegionLoad() >= 90) {
            regionSignal = 0;
        } else {
            long score = getRegionScore();
            if (score == -1 || score > 5000) {
                regionSignal = 0;
            } else if (score >= 0 && score <= 400) {
                regionSignal = 4;
            } else if (score > 400 && score <= 1500) {
                regionSignal = 3;
            } else if (score > 1500 && score <= 4000) {
                regionSignal = 2;
            } else if (score > 4000 && score <= 5000) {
                regionSignal = 1;
            }
        }

        return regionSignal;
    }

    public boolean isCanAccess() {
        return getConfServers().size() > 0;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCountryName() {
        if (TextUtils.isEmpty(countryName))
            return getRegionName();
        else
            return countryName;
    }

    /**
     * Higher signal sorts first and equal signals give 0; signals are recomputed from current
     * server data on each comparison.
     */
    @Override
    public int compareTo(Object o) {
        RemoteRegion another = (RemoteRegion) o;
        int thisSignal = this.getRegionSignal();
        int otherSignal = another.getRegionSignal();

        if (thisSignal > otherSignal)
            return -1;
        else if (thisSignal == otherSignal)
            return 0;
        else
            return 1;
    }

    public long getRegionScore() {
        return getRegionMinRtt();
    }

    public int getRegionLoad() {
        return getRegionMinLoad();
    }

    /**
     * Minimum over reachable servers, seeded by the first one found; -1 when none is reachable,
     * and unmeasured servers count as 0.
     */
    public long getRegionMinRtt() {
        if (getServers().size() < 0) {
            return -1;
        }

        long rtt = -1;

        for (VpnServer vpnServer : getServers()) {
            if (vpnServer.isCanAccess()) {
                if (rtt == -1) {
                    rtt = vpnServer.getAvgRtt();
                } else {
                    rtt = rtt > vpnServer.getAvgRtt() ? vpnServer.getAvgRtt() : rtt;
                }
            }
        }

        return rtt;
    }

    /**
     * Integer mean over reachable servers, so 100 and 151 give 125; -1 when none is reachable.
     */
    public long getRegionAverageRtt() {
        int count = 0;
        long rtt = 0;

        for (VpnServer vpnServer : getServers()) {
            Logger.logDebugWithTag("", "server: " + vpnServer.toString());
            if (vpnServer.isCanAccess()) {
                count += 1;
                rtt += vpnServer.getAvgRtt();
            }
        }

        return count == 0 ? -1 : rtt / count;
    }

    /**
     * Same scan as getRegionMinRtt, applied to load.
     */
    private int getRegionMinLoad() {
        if (getServers().size() < 0) {
            return -1;
        }

        int load = -1;

        for (VpnServer vpnServer : getServers()) {
            if (vpnServer.isCanAccess()) {
                if (load == -1) {
                    load = vpnServer.getLoad();
                } else {
                    load = load > vpnServer.getLoad() ? vpnServer.getLoad() : load;
                }
            }
        }

        return load;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isLazyFastestRegion() {
        return getRegionName().length() > 3;
    }

    /**
     * Uses only the first server's loss rate, truncated; 0 when the list is empty.
     */
    public int getRegionLoss() {
        if (getServers().size() > 0) {
            return (int) getServers().get(0).getLostRate();
        }

        return 0;
    }

    private void log(String message) {
    }
}
