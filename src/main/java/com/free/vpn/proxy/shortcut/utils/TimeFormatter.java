/*
 * Converts a duration in milliseconds into an HH:MM:SS string, with each field zero-padded to at
 * least two digits.
 */
package com.free.vpn.proxy.shortcut.utils;

public class TimeFormatter {

    /**
     * The input is in milliseconds. For example, 3,725,000 ms gives 1 hour with 125,000 ms left,
     * then 2 minutes with 5,000 ms left, then 5 seconds, so the result is "01:02:05". Hours are
     * not capped, so 100 hours gives "100:00:00".
     */
    public static String formatDuration(long duration) {

        long allSeconds = duration;
        long hours = allSeconds / (60 * 60 * 1000);
        long hourRemainMills = allSeconds - (hours * 60 * 60 * 1000);
        long minutes = hourRemainMills / (1000 * 60);
        long minuteRemainMills = hourRemainMills - (minutes * 60 * 1000);
        long seconds = minuteRemainMills / 1000;

        if (seconds >= 60) {
            long remain_second = seconds % 60;
            long append_min = seconds / 60;
            seconds = remain_second;
            minutes += append_min;
        }

        if (minutes >= 60) {
            long remain_min = minutes % 60;
            long append_hour = minutes / 60;
            minutes = remain_min;
            hours += append_hour;
        }

        String hour_str = hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours);
        String minute_str = minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
        String second_str = seconds < 10 ? "0" + String.valueOf(seconds) : String.valueOf(seconds);

        return hour_str + ":" + minute_str + ":" + second_str;
    }
}
