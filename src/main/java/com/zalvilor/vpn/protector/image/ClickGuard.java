/*
 * Debounces taps with one static timestamp shared by all callers: true means under 800 ms since
 * the last accepted tap, and rejected taps leave the timestamp unchanged.
 */
package com.zalvilor.vpn.protector.image;

public class ClickGuard {

    private static long lastClickTime;

    public static boolean isRapidClick(){

        long now = System.currentTimeMillis();
        if ((now-lastClickTime) > 0 && (now-lastClickTime)<800){
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
