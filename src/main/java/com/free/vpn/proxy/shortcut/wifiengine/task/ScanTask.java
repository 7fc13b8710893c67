package com.free.vpn.proxy.shortcut.wifiengine.task;

import com.free.vpn.proxy.shortcut.wifiengine.entity.ScanResult;

/**
 * One diagnosis check. run() performs it on the calling thread and hands the result to the
 * callback; with auto retry a failed check is run once more before its result is given.
 *
 * ConnectDiagnoseActitvity chains the checks: each is started by the clean result of the one
 * before it, and each class is named for the check whose clean result starts it (NetworkCheckTask
 * follows the network check, and so on). The type it reports is the check it performs.
 */
public abstract class ScanTask implements Runnable {
    /**
     * Where the probes go: the host resolved by the DNS check and connected to by the
     * reachability check, its port, and the page the speed check downloads. Tests point them at
     * this machine.
     */
    public static String probeHost = "www.google.com";
    public static int probePort = 80;
    public static String speedUrl = "http://www.google.com/";

    static final int TIMEOUT_MS = 5000;

    private boolean autoRetry;
    private ScanCallback callback;

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ScanResult result = check();
        if (result.getLevel() != 0 && autoRetry) {
            result = check();
        }
        if (callback != null) {
            callback.onScanResult(getType(), result);
        }
    }

    abstract int getType();

    abstract ScanResult check();
}
