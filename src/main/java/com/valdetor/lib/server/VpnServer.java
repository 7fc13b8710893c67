/*
 * Holds one VPN endpoint's connection details and its measured state, and answers protocol and
 * configuration questions about it. Timing, loss and reachability start unset or false and are
 * filled in by setters after testing; the getters for time and loss turn the unset -1 into 0. The
 * configuration checks read flags from PrefsHelper under keys built from the configure value, or
 * look for a file of that name in the app's files directory.
 */
package com.valdetor.lib.server;

import android.content.Context;
import android.text.TextUtils;

import com.valdetor.lib.utils.PrefsHelper;

import java.io.File;
import java.util.Locale;

public class VpnServer {

    private int port;

    private int load;
    private String ip;
    private int signal;
    private long avgRtt;
    private String proto;
    private String region;
    private float lostRate;
    private String configure;
    private boolean useTlsAuth = false;
    private boolean isCanAccess = false;

    private boolean isVip = false;

    private int testPort;

    private static final String UDP = "udp";
    private static final String TCP = "tcp";

    private String method;
    private String password;

    /**
     * -1 marks time and loss as unmeasured, and the server counts as unreachable until
     * setCanAccess(true).
     */
    public VpnServer(String region, String ip, int port, String proto,
                     int load, String method, String password, String configure) {
        this.region = region;
        this.ip = ip;
        this.port = port;
        this.proto = proto;
        this.load = load;
        this.method = method;
        this.password = password;
        this.signal = 3;
        this.lostRate = -1;
        this.avgRtt = -1;
        this.isCanAccess = false;
        this.configure = configure;

    }

    public String getRemoteConfig() {
        return String.format("remote %s %s %s", ip, String.valueOf(port), getStandardProto());
    }

    private String country;
    private String region_id;
    private String region_name;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion() {
        return region;
    }

    public String getIp() {
        return ip;
    }

    public void setAvgRtt(long avgRtt) {
        this.avgRtt = avgRtt;
    }

    public void setLostRate(float lostRate) {
        this.lostRate = lostRate;
    }

    public int getScore() {
        return (int) getAvgRtt();
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Clamps the -1 marker to 0 and stores it, so after the first read an unmeasured server cannot
     * be told apart from a 0 time.
     */
    public long getAvgRtt() {
        if (avgRtt < 0) {
            avgRtt = 0;
        }
        return avgRtt;
    }

    /**
     * Same clamp as getAvgRtt, applied to the loss rate.
     */
    public float getLostRate() {

        if (lostRate < 0) {
            lostRate = 0;
        }
        return lostRate;
    }

    public int getLoad() {
        return load;
    }

    public String getSpeedResult() {
        return String.format("", getIp(), getAvgRtt());
    }

    public void setCanAccess(boolean canAccess) {
        isCanAccess = canAccess;
    }

    public boolean isCanAccess() {
        return isCanAccess;
    }

    public int getPort() {
        return port;
    }

    public String getProto() {
        return proto;
    }

    /**
     * UDP is checked first, so a value matching both gives "udp"; anything else gives "unknown".
     */
    public String getStandardProto() {
        if (isUDPProto()) {
            return UDP;
        } else if (isTCPProto()) {
            return TCP;
        } else {
            return "unknown";
        }
    }


    public String getConfigureVersion() {
        return configure;
    }

    public void setConfigure(String configure) {
        this.configure = configure;
    }

    /**
     * True when configure is null or empty; the TLS, dust and file checks then return at once.
     */
    public boolean useDefaultOriginConfigure() {
        return TextUtils.isEmpty(getConfigureVersion());
    }

    /**
     * Reads "tls_" plus the configure value, defaulting to false when the flag was never stored.
     */
    public boolean isUseTlsAuth(Context context) {
        if (useDefaultOriginConfigure()) {
            return false;
        } else {
            String key = String.format(Locale.US, "tls_%s", getConfigureVersion());
            return PrefsHelper.getInstance(context).getBoolean(key, false);
        }
    }

    /**
     * Reads "dust_" plus the configure value, but defaults to true when unset, unlike the TLS
     * flag.
     */
    public boolean isUseDustKitty(Context context){
        if (useDefaultOriginConfigure()) {
            return false;
        } else {
            String key = String.format(Locale.US, "dust_%s", getConfigureVersion());
            return PrefsHelper.getInstance(context).getBoolean(key, true);
        }
    }

    /**
     * With no configure value the built-in setup is used, so this reports true without touching
     * the disk.
     */
    public boolean isOriginFileExist(Context context) {
        if (useDefaultOriginConfigure()) {
            return true;
        }
        File config = new File(context.getFilesDir(), getConfigureVersion());
        return config.exists();
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }


    /**
     * Codes 0 and 1 match the codes of ProfileType; any other code is rejected.
     */
    public boolean checkProto(int profileType) {
        switch (profileType) {
            case 0:
                return isOpenVpnProto();
            case 1:
                return isSSProto();
            default:
                return false;
        }
    }

    /**
     * Upper-cases first, so "ss" and "SS" both match; a null proto throws here and in the other
     * protocol checks.
     */
    public boolean isSSProto() {
        return getProto().toUpperCase().contains("SS");
    }

    public boolean isOpenVpnProto() {
        return getProto().toUpperCase().contains("");
    }

    /**
     * SS servers are tested the same way as UDP ones.
     */
    public boolean isUDPTest() {
        return isSSProto() || isUDPProto();
    }

    public boolean isTCPTest() {
        return isTCPProto();
    }

    /**
     * Matches only all-lowercase or all-uppercase spellings, so "Udp" is neither UDP nor TCP.
     */
    public boolean isUDPProto() {
        return getProto().contains("udp") || getProto().contains("UDP");
    }

    public boolean isTCPProto() {
        return getProto().contains("tcp") || getProto().contains("TCP");
    }

    public int getTestPort() {
        return testPort;
    }

    public void setTestPort(int testPort) {
        this.testPort = testPort;
    }


    @Override
    public String toString() {
        return "VpnServer{" +
                "port=" + port +
                ", load=" + load +
                "" + ip + '\'' +
                ", signal=" + signal +
                "" + avgRtt +
                ", proto='" + proto + '\'' +
                ", region='" + region + '\'' +
                ", lostRate=" + lostRate +
                ", configure='" + configure + '\'' +
                ", useTlsAuth=" + useTlsAuth +
                ", isCanAccess=" + isCanAccess +
                ", isVip=" + isVip +
                ", testPort=" + testPort +
                ", method='" + method + '\'' +
                ", password='" + password + '\'' +
                '}';

    }

}
