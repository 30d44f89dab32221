/*
 * Throttles clicks app-wide with one static timestamp. A click passes only if more than interval
 * ms (300 by default) have gone by since the last accepted one.
 */
package com.brivora.www.utils;

public class ClickLimit {
    private static long lastClickTime = 0;

    public static boolean canClick() {
        return canClick(300);
    }

    public static boolean canClick(int interval) {
        // With 300 ms, a pass at 1000 blocks a call at 1200 but allows one at 1301; refused calls
        // leave the timestamp unchanged.
        if (System.currentTimeMillis() - lastClickTime > interval) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
