/*
 * Blocks repeated clicks app-wide by comparing the current time with one shared timestamp, which
 * every caller reads and updates under a class-level lock.
 */
package com.zenbevia.utils;

import android.os.SystemClock;

/**
 * 防重复点击
 */
public class ClickUtils {
    private static long lastClick;

    /** 距上次允许的点击超过 interval 毫秒时返回 true（允许这次点击） */
    public static synchronized boolean isFastClick(int interval) {
        long now = SystemClock.uptimeMillis();
        // A zero timestamp means nothing has passed yet, so the first call always passes. A
        // blocked call leaves lastClick unchanged: with interval 500 and last 1000, a call at 1300
        // returns false and one at 1500 passes.
        if (lastClick != 0 && now - lastClick < interval) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
