/*
 * App-wide throttle: canClick passes only when 500 ms have elapsed since the last passed click,
 * and rejected clicks do not move the timer.
 */
package com.sk.weichat.util;

import android.os.SystemClock;

public class ClickUtil {
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starts at -500 so the first call passes even at elapsed time 0.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * 距上次点击太近的点击返回false
     */
    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
