package com.free.vpn.proxy.shortcut.wifiengine.entity;

/**
 * The outcome of one diagnosis check: level 0 is clean, any other level a problem. The speed
 * check also carries the speed it measured.
 */
public class ScanResult {
    private final int level;
    private final SpeedInfo speedInfo;

    public ScanResult(int level) {
        this(level, null);
    }

    public ScanResult(int level, SpeedInfo speedInfo) {
        this.level = level;
        this.speedInfo = speedInfo;
    }

    public int getLevel() {
        return level;
    }

    public SpeedInfo getSpeedInfo() {
        return speedInfo;
    }

    public static class SpeedInfo {
        /**
         * Download speed in KB/s.
         */
        public final double speed;

        public SpeedInfo(double speed) {
            this.speed = speed;
        }
    }
}
